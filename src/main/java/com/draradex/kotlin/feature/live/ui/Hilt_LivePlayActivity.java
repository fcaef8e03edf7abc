package com.draradex.kotlin.feature.live.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

import unnamed.bp3;
import unnamed.e01;
import unnamed.o4;
import unnamed.u20;
import unnamed.z02;

/**
 * Hilt base for LivePlayActivity. It creates the component manager lazily and injects the activity
 * once, before onCreate's own work runs.
 */
public abstract class Hilt_LivePlayActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements e01 {
    private volatile o4 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_LivePlayActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so injection happens when the context becomes available,
        // which is during super.onCreate.
        addOnContextAvailableListener(new z02() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        componentManager().c();
    }

    public final o4 componentManager() {
        // Double-checked locking on a volatile field: racing threads still create exactly one
        // component manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public o4 createComponentManager() {
        return new o4(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public bp3 getDefaultViewModelProviderFactory() {
        return u20.n(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag makes injection run at most once, even if the context-available callback fires
        // again.
        if (!injected) {
            injected = true;
            ((LivePlayActivity_GeneratedInjector) generatedComponent()).injectLivePlayActivity((LivePlayActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().a();
    }
}
