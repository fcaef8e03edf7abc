/*
 * Groups two holders used when registering the view model. BindsModule binds PushViewModel as a
 * ViewModel, and KeyModule's provide returns true for the key entry.
 */
package com.draradex.kotlin.feature.push.ui;

import androidx.lifecycle.ViewModel;

public final class PushViewModel_HiltModules {
  private PushViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(PushViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
