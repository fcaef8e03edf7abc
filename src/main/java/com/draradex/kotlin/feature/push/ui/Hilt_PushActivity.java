/*
 * Base activity that injects dependencies into the push screen and supplies Hilt's view-model
 * factory. The constructor registers a context-available listener, so inject runs when the context
 * first becomes available. inject takes the component from a lazily built ActivityComponentManager
 * and passes this activity to PushActivity_GeneratedInjector. onCreate then fills the saved-state
 * holder with default creation extras, and onDestroy clears that holder.
 */
package com.draradex.kotlin.feature.push.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PushActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so the unlocked check in componentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject, so a repeated context-available callback does not inject a second time.
   */
  private boolean injected = false;

  public Hilt_PushActivity() {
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
    // Extras are set only while the holder is invalid, so a holder that is already valid keeps its
    // extras.
    if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
  }






  /**
   * The outer null check avoids taking the lock once the manager exists. The inner check, made
   * under the lock, stops two racing threads from each creating a manager.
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

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public GeneratedComponentManager<?> componentManager_2() {
    return componentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that Hilt-bound view models such as PushViewModel come from
    // the activity's component, with the superclass factory used for other view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // Both casts must hold: the component has to implement PushActivity_GeneratedInjector, and
      // this instance has to be a PushActivity.
      PushActivity_GeneratedInjector injector = (PushActivity_GeneratedInjector)generatedComponent();
      injector.injectPushActivity((PushActivity) this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the default creation extras it reads are available.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the saved-state holder after the superclass teardown has run.
    componentManager().getSavedStateHandleHolder().clear();
  }
}
