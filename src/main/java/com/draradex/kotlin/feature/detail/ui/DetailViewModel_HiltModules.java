package com.draradex.kotlin.feature.detail.ui;

import androidx.lifecycle.ViewModel;

public final class DetailViewModel_HiltModules {
  private DetailViewModel_HiltModules() {
  }

  /**
   * provide() always returns true. The key module holds no state.
   */
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  /**
   * Binds DetailViewModel as a ViewModel. It is abstract, so it is never instantiated.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DetailViewModel vm);
  }
}
