/*
 * Base activity that connects DriveActivity to Hilt through an ActivityComponentManager. The
 * constructor registers a listener so that field injection runs once a context is available. The
 * component manager is created lazily by the first caller of componentManager(). That manager also
 * owns the SavedStateHandleHolder: onCreate fills its extras, and onDestroy clears it. View models
 * come from a Hilt factory wrapped around the superclass's default factory.
 */
package com.draradex.kotlin.feature.drive.ui;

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

public abstract class Hilt_DriveActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that sees it non-null after the lock-free check also sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so the injector runs at most once per activity instance.
   */
  private boolean injected = false;

  public Hilt_DriveActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is tied to the context becoming available, not to the constructor, because the
    // component needs a live context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    // Extras are set only while the holder is invalid, so a holder that already has extras keeps
    // them.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check avoids locking once the manager exists, and the
    // inner check stops two threads from each creating one.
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
    if (!injected) {
      // The flag is set before injecting, so a re-entrant inject() during injection does nothing.
      injected = true;
      ((DriveActivity_GeneratedInjector) generatedComponent()).injectDriveActivity(((DriveActivity) this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder gets the creation extras available at that point.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the saved-state holder after the superclass has finished its own teardown.
    componentManager().getSavedStateHandleHolder().clear();
  }

  public ActivityComponentManager componentManagerForHolder() {
    return componentManager();
  }
}
