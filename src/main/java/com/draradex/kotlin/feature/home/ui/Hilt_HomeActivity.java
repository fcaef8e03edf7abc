package com.draradex.kotlin.feature.home.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

import unnamed.ActivityComponentManager;
import unnamed.ContextOps;
import unnamed.GeneratedComponentManagerHolder;
import unnamed.OnContextAvailableListener;
import unnamed.ViewModelFactory;

public abstract class Hilt_HomeActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();
   private volatile ActivityComponentManager componentManager;
   private boolean injected = false;

   public Hilt_HomeActivity() {
      // Registered in the constructor so that injection has already happened before onCreate runs
      // subclass code.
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
      // Runs after super.onCreate, once the activity is fully created.
      this.initSavedStateHandleHolders();
   }

   private void initSavedStateHandleHolders() {
      this.componentManager().initSavedStateHandles();
   }

   public void inject() {
      // The context-available callback may fire more than once; this flag keeps injection to a
      // single run.
      if (!this.injected) {
         this.injected = true;
         ((HomeActivity_GeneratedInjector) this.generatedComponent()).injectHomeActivity((HomeActivity) this);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The component is released only after the superclass destroy steps have finished.
      this.componentManager().releaseComponent();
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
   public ViewModelFactory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so view models created for this activity can be injected.
      return ContextOps.wrapActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
