/*
 * Base fragment that wraps its host context and injects GridFragment's dependencies when it
 * attaches. On attach it builds a context wrapper once and calls inject, which asks the lazily
 * created component manager for its component and injects the fragment once per instance.
 * getContext and the layout inflater hand out wrapped contexts, and the default ViewModel factory
 * is wrapped as well. Only a GridFragment subclass can use it, because inject casts this to
 * GridFragment.
 */
package com.draradex.kotlin.feature.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_GridFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Built on the first attach from the host context and never reset here, so a later attach
    * reuses it.
    */
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   /**
    * Read from the host context when the wrapper is built; when true, getContext returns the
    * wrapper even while the fragment is detached.
    */
   private boolean disableGetContextFix = false;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   public Hilt_GridFragment() {
   }

   public Hilt_GridFragment(int layoutRes) {
      super(layoutRes);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper componentContext = this.componentContext;
      // Reattaching to the same activity is allowed. A different activity would keep the old
      // wrapper and component, because initializeComponentContext does not rebuild them, so this
      // check fails right away.
      Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // Both attach overloads build the wrapper and then inject; the injected flag keeps inject
      // from running twice if both are called.
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public Context getContext() {
      // Without an attached host there is no context, unless the fix is disabled
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.componentContext;
   }

   private void initializeComponentContext() {
      if (this.componentContext == null) {
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set before injecting, so a reentrant call during injection does nothing.
         this.injected = true;
         ((GridFragment_GeneratedInjector) this.generatedComponent()).injectGridFragment((GridFragment) this);
      }
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public final FragmentComponentManager componentManager() {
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

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated for this fragment get a context that wraps this inflater and fragment,
      // instead of the host's plain context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
