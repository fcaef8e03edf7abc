package com.draradex.kotlin.feature.history.ui;

import androidx.lifecycle.ViewModel;

/**
 * Only holds the two nested modules. The private constructors stop anyone from creating an
 * instance.
 */
public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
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

    /**
     * Binds HistoryViewModel as a ViewModel. It is abstract and has no body.
     */
    public abstract ViewModel binds(HistoryViewModel vm);
  }
}
