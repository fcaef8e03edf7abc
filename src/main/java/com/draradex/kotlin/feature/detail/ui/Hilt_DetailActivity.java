/*
 * Base class that injects DetailActivity and owns its Hilt component. The constructor registers a
 * listener so that inject runs once the activity's Context is available. inject casts the
 * component to DetailActivity_GeneratedInjector and fills the activity's fields. The component
 * manager is built on first use. Injection, the saved-state holder setup in onCreate and its
 * clearing in onDestroy all go through that one manager.
 */
package com.draradex.kotlin.feature.detail.ui;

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

public abstract class Hilt_DetailActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_DetailActivity() {
    // Registering in the constructor puts the listener in place before the activity dispatches its
    // context-available callback.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock stops two threads from each creating a manager.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt can build view models with injected dependencies,
    // keeping the original factory as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before injecting, so later calls do nothing and fields are injected at most
    // once per instance.
    if (!injected) {
      injected = true;
      ((DetailActivity_GeneratedInjector) generatedComponent()).injectDetailActivity((DetailActivity) this);
    }
  }

  private void initSavedStateHandleHolders() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are supplied only while the holder is invalid, so a holder that is already set up
    // keeps its state.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder after the base teardown so it does not carry state past this activity
    // instance.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
