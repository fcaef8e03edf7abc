package com.draradex.kotlin.feature.search.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

import unnamed.ActivityComponentManager;
import unnamed.ContextOps;
import unnamed.GeneratedComponentOwner;
import unnamed.OnContextAvailableListener;
import unnamed.ViewModelFactory;

/**
 * Builds the activity component and injects FastSearchActivity's fields. The cast in inject
 * requires every instance to be a FastSearchActivity.
 */
public abstract class Hilt_FastSearchActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentOwner {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_FastSearchActivity() {
    // Registered in the constructor so injection runs as soon as the activity's context becomes
    // available.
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
    ActivityComponentManager manager = componentManager();
    manager.initSavedStateHandleHolder();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later callers skip the lock once the manager
    // exists.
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

  public void inject() {
    // The flag keeps injection to one pass even if the context callback fires again.
    if (!injected) {
      injected = true;
      ((FastSearchActivity_GeneratedInjector) generatedComponent()).injectFastSearchActivity((FastSearchActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; the matching holder is cleared in onDestroy.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().clearSavedStateHandleHolder();
  }

  @Override
  public ViewModelFactory getDefaultViewModelProviderFactory() {
    return ContextOps.wrapViewModelFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
