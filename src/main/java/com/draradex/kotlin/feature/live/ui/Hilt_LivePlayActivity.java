/*
 * Connects the live-play activity to Hilt injection. The constructor registers a context-available
 * callback that calls inject(), and inject() fetches the activity component from a lazily built
 * ActivityComponentManager to inject the LivePlayActivity subclass once. onCreate takes the
 * SavedStateHandleHolder from that same manager and seeds it when it is invalid, and onDestroy
 * clears it. ViewModels created through the default factory go through Hilt's activity factory.
 */
package com.draradex.kotlin.feature.live.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_LivePlayActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
    /**
     * volatile, so the double-checked locking in componentManager() hands other threads a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject() one-shot: later calls return without touching the component.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_LivePlayActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // ComponentActivity signals context availability from its onCreate, before the subclass
        // body after super.onCreate runs, so injected fields are ready there.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // An invalid holder has no creation extras yet, so it gets the activity's defaults; a
        // valid one keeps the extras it already has.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Double-checked lazy creation: the first null check skips the lock on the common path, and
     * the second stops two threads from each building a manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called only from componentManager(), once per activity instance; overriding it changes which
     * manager backs the component.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt-annotated ViewModels get injected, while other
        // ViewModels still go through the original factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant call during injection does not
            // inject a second time.
            injected = true;
            ((LivePlayActivity_GeneratedInjector) generatedComponent()).injectLivePlayActivity((LivePlayActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because it triggers the context-available callback and
        // therefore injection.
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onDestroy runs without onCreate having reached initSavedStateHandleHolders.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
