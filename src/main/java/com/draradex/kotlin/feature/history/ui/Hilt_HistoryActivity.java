/*
 * Base activity that injects HistoryActivity's fields through Dagger Hilt. The constructor
 * registers a context-available listener that calls inject(). inject() gets the activity component
 * from a lazily built ActivityComponentManager and casts it to HistoryActivity_GeneratedInjector.
 * onCreate gives the component's SavedStateHandleHolder the default creation extras, and onDestroy
 * clears that holder. getDefaultViewModelProviderFactory wraps the base factory so view models are
 * created through the component.
 */
package com.draradex.kotlin.feature.history.ui;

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

public abstract class Hilt_HistoryActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked first check in componentManager() sees either null or a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_HistoryActivity() {
    super();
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

  private void initSavedStateHandleHolders() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are supplied only when the holder reports itself invalid; a holder that is still
    // valid keeps what it has.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: after creation no lock is taken, and the second check inside the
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag makes repeat calls do nothing, so the fields are filled only once per instance; the
    // cast of this assumes the instance is a HistoryActivity.
    if (!injected) {
      injected = true;
      ((HistoryActivity_GeneratedInjector) generatedComponent()).injectHistoryActivity(((HistoryActivity) this));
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
    componentManager().getSavedStateHandleHolder().clear();
  }

  public ActivityComponentManager componentManagerProvider() {
    return componentManager();
  }
}
