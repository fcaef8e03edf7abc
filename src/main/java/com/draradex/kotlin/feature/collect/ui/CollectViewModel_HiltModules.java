/*
 * Groups two nested modules: KeyModule.provide always returns true, and BindsModule declares
 * binding CollectViewModel as ViewModel.
 */
package com.draradex.kotlin.feature.collect.ui;

import androidx.lifecycle.ViewModel;

public final class CollectViewModel_HiltModules {
  private CollectViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CollectViewModel vm);
  }
}
