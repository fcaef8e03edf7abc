/*
 * Wires Hilt injection into the play activity. The constructor registers a context-available
 * listener, which calls inject once the activity has a context. The injected flag limits injection
 * to a single call. The component manager is created lazily under double-checked locking and is
 * shared by generatedComponent, onCreate and onDestroy. onCreate fills the saved-state holder with
 * view-model creation extras when it is invalid, and onDestroy clears it.
 */
package com.draradex.kotlin.feature.play.ui;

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

public abstract class Hilt_PlayActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   public Hilt_PlayActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_PlayActivity.this.inject();
         }
      });
   }

   public final ActivityComponentManager componentManager() {
      // Double-checked locking: the field is volatile, so a manager created under the lock is seen
      // fully by other threads, and at most one manager is created.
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
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so that view models are created through the activity's
      // component.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // Guards against a second injection if inject is called again.
      if (!this.injected) {
         this.injected = true;
         ((PlayActivity_GeneratedInjector)this.generatedComponent()).injectPlayActivity((PlayActivity)this);
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initSavedStateHandleHolders();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }

   private void initSavedStateHandleHolders() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      // Extras are supplied only when the holder reports itself invalid.
      if (holder.isInvalid()) {
         holder.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }
}
