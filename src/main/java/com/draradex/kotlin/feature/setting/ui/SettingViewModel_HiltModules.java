/*
 * Holds two declarations for SettingViewModel: BindsModule exposes it as a ViewModel, and
 * KeyModule supplies a true flag under its key.
 */
package com.draradex.kotlin.feature.setting.ui;

import androidx.lifecycle.ViewModel;

public final class SettingViewModel_HiltModules {
  private SettingViewModel_HiltModules() {
  }

  public abstract static class BindsModule {

    private BindsModule() {
    }

    public abstract ViewModel binds(SettingViewModel vm);
  }

  public static final class KeyModule {
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }
}
