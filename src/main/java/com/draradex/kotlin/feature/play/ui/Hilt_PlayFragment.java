/*
 * Wires Hilt injection into the play fragment. When attached, it wraps the host context in a
 * component context and injects once, guarded by the injected flag. getContext returns that
 * wrapper instead of the raw context. onGetLayoutInflater clones the inflater into a wrapper tied
 * to this fragment, so views inflated here see its component. The component manager is created
 * lazily under double-checked locking on a volatile field.
 */
package com.draradex.kotlin.feature.play.ui;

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

public abstract class Hilt_PlayFragment extends Fragment implements GeneratedComponentManagerHolder {
   private ContextWrapper componentContext;
   private volatile FragmentComponentManager componentManager;
   private boolean disableGetContextFix;
   private final Object componentManagerLock;
   private boolean injected;

   public Hilt_PlayFragment() {
      this.disableGetContextFix = false;
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   public Hilt_PlayFragment(int contentLayoutId) {
      super(contentLayoutId);
      this.disableGetContextFix = false;
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   private void initializeComponentContext() {
      if (this.componentContext == null) {
         // The wrapper is created only once per fragment instance. The FragmentGetContextFix flag
         // is read at the same moment, from the same base context.
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), (Fragment)this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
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
      return new FragmentComponentManager((Fragment)this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // While the fragment is detached this returns null, unless the FragmentGetContextFix flag
      // disables that behavior. Otherwise it returns the wrapper, creating it on first use.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.initializeComponentContext();
         return (Context)this.componentContext;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Both onAttach overloads build the context and call inject. The injected flag makes sure
      // only the first call injects.
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper componentContext = this.componentContext;
      // Throws the given message if the fragment is reattached to a different activity than the
      // one its component context was built for.
      Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity((Context)componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((PlayFragment_GeneratedInjector)this.generatedComponent()).injectPlayFragment((PlayFragment)this);
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The clone uses a context wrapper around the inflater bound to this fragment, so inflated
      // views are tied to the fragment's component rather than the activity's.
      return inflater.cloneInContext((Context)(FragmentComponentManager.createContextWrapper(inflater, (Fragment)this)));
   }
}
