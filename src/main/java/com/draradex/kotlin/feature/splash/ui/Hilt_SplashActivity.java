/*
 * Dependency injection base for SplashActivity: each constructor registers a context-available
 * listener that calls inject. inject fetches the activity component through the lazily built
 * componentManager and injects the SplashActivity instance once. After super.onCreate, the
 * component manager's saved-state holder gets the default view model creation extras when it is
 * invalid, and onDestroy clears that holder. View models come from Hilt's activity factory
 * wrapping the inherited one.
 */
package com.draradex.kotlin.feature.splash.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base that SplashActivity extends. The splash module has no data-binding layout, so this extends
 * AppCompatActivity directly; it injects SplashActivity as soon as the activity has a context.
 */
public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();
   /**
    * volatile so that the double-checked creation in componentManager publishes a fully built
    * manager to any thread.
    */
   private volatile ActivityComponentManager componentManager;
   private boolean injected = false;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_SplashActivity() {
      super();
      this._initHiltInternal();
   }

   public Hilt_SplashActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_SplashActivity.this.inject();
         }
      });
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   private void initSavedStateHandleHolders() {
      this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
      if (this.savedStateHandleHolder.isInvalid()) {
         // An invalid holder is filled with the activity's default view model creation extras.
         this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The holder stays null if onCreate never reached initSavedStateHandleHolders, so it is
      // cleared only when set.
      if (this.savedStateHandleHolder != null) {
         this.savedStateHandleHolder.clear();
      }
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public final ActivityComponentManager componentManager() {
      // The first check skips the lock once the manager exists; the second, under the lock, keeps
      // two racing callers from each creating one.
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   protected void inject() {
      // The context-available callback may fire more than once; the flag keeps injection to one run.
      if (!this.injected) {
         this.injected = true;
         ((SplashActivity_GeneratedInjector) this.generatedComponent()).injectSplashActivity((SplashActivity) this);
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory, with the inherited factory passed as its delegate.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
