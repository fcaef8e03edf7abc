/*
 * Base activity that injects HomeActivity's dependencies and ties a saved-state holder to the
 * activity's lifetime. The constructor registers a context-available listener that calls inject.
 * The component manager is created lazily on first use and shared by injection, onCreate and
 * generatedComponent. onCreate takes the holder from the manager and supplies the default
 * ViewModel creation extras when the holder is invalid, and onDestroy clears it. Only HomeActivity
 * subclasses can use it, because inject casts this.
 */
package com.draradex.kotlin.feature.home.ui;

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

public abstract class Hilt_HomeActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();
   private volatile ActivityComponentManager componentManager;
   private boolean injected = false;
   /**
    * Stays null until onCreate runs, which is why onDestroy checks it before clearing.
    */
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_HomeActivity() {
      // Registered in the constructor, so the listener exists before the context becomes
      // available.
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // Injection runs as soon as the activity has a context
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_HomeActivity.this.inject();
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs only after super.onCreate returns, and again on each creation of a new activity
      // instance.
      this.initSavedStateHandleHolders();
   }

   private void initSavedStateHandleHolders() {
      this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
      // An invalid holder receives the activity's default creation extras; a valid one keeps the
      // extras it already has.
      if (this.savedStateHandleHolder.isInvalid()) {
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set first, so a second context-available callback or a direct call does not
         // inject again.
         this.injected = true;
         ((HomeActivity_GeneratedInjector) this.generatedComponent()).injectHomeActivity((HomeActivity) this);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The saved-state holder is cleared only after the superclass destroy steps have finished.
      if (this.savedStateHandleHolder != null) {
         this.savedStateHandleHolder.clear();
      }
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public final ActivityComponentManager componentManager() {
      // Created lazily once, guarded by double-checked locking
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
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
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
