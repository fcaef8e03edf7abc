/*
 * Groups two non-instantiable holders for SearchViewModel: BindsModule declares it as a ViewModel
 * binding, and KeyModule's provide always returns true.
 */
package com.draradex.kotlin.feature.search.ui;

import androidx.lifecycle.ViewModel;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
