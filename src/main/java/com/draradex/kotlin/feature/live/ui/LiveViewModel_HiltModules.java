/*
 * Holds two module types for LiveViewModel: KeyModule, whose provide() returns true, and
 * BindsModule, whose abstract binds() exposes a LiveViewModel as a ViewModel.
 */
package com.draradex.kotlin.feature.live.ui;

import androidx.lifecycle.ViewModel;

public final class LiveViewModel_HiltModules {
  private LiveViewModel_HiltModules() {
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

    public abstract ViewModel binds(LiveViewModel vm);
  }
}
