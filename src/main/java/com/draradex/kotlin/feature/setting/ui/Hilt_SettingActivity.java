/*
 * Hooks SettingActivity into Hilt. The constructor registers a listener that runs inject() once a
 * context exists. inject() gets the component from a lazily built ActivityComponentManager, casts
 * it to SettingActivity_GeneratedInjector and passes the activity in for field injection. The same
 * manager owns a SavedStateHandleHolder, which onCreate fills with default creation extras and
 * onDestroy clears. getDefaultViewModelProviderFactory wraps the superclass factory so view models
 * known to Hilt are built with their dependencies.
 */
package com.draradex.kotlin.feature.setting.ui;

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

public abstract class Hilt_SettingActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked lazy creation in componentManager() hands other threads a
     * fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject() run at most once per instance; later calls find it true and do nothing.
     */
    private boolean injected = false;

    public Hilt_SettingActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so it is in place before ComponentActivity dispatches
        // context availability at the start of its onCreate; fields are then set before subclass
        // code runs after super.onCreate.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        // Extras are only set while the holder reports itself invalid, so extras it already holds
        // are kept.
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }

    public final ActivityComponentManager componentManager() {
        // The first check skips the lock on every call after creation; the second check inside the
        // lock stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Unmatched view models fall back to the superclass factory passed here.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((SettingActivity_GeneratedInjector) generatedComponent()).injectSettingActivity(
                    (SettingActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so injection has already happened and the component exists.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the holder so its state is not kept past this activity's destruction.
        componentManager().getSavedStateHandleHolder().clear();
    }
}
