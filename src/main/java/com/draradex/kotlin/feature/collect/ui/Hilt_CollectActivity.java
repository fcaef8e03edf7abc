/*
 * Wires Dagger Hilt field injection into a data-binding activity base for CollectActivity. The
 * constructor registers a listener that calls inject() once a context exists, and inject() casts
 * the lazily built activity component to the injector and fills in the subclass.
 * componentManager() creates that component manager on first use and reuses it, while onCreate and
 * onDestroy prepare and clear its saved-state handle holder around the activity's life.
 */
package com.draradex.kotlin.feature.collect.ui;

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

public abstract class Hilt_CollectActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManager {
   /**
    * Volatile so the double-checked lock in componentManager() shows other threads a fully built
    * manager.
    */
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Guards against injecting twice if the context-available callback fires again.
    */
   private boolean injected = false;

   public Hilt_CollectActivity() {
      // Registered in the constructor so the listener exists before the framework reports the
      // context, which happens before onCreate.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // Injection happens as soon as the activity has a context.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_CollectActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolders() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      // Default creation extras are only filled in when the holder reports invalid, so a valid
      // holder is left as it is.
      if (holder.isInvalid()) holder.setExtras(this.getDefaultViewModelCreationExtras());
   }

   public final ActivityComponentManager componentManager() {
      // The first check skips the lock once the manager exists; the second stops two racing
      // threads from each creating one.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the superclass factory so Hilt can supply injected view models and fall back to the
      // default otherwise.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set before the injection call, so a re-entrant call returns at once.
         this.injected = true;
         ((CollectActivity_GeneratedInjector)this.generatedComponent()).injectCollectActivity((CollectActivity)this);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, so the holder is prepared once the base activity has set up.
      this.initSavedStateHandleHolders();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cleared after super.onDestroy, so the holder stays usable during base-class teardown.
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
