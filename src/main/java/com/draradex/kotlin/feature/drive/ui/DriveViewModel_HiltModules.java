/*
 * Holds two nested classes that cannot be instantiated: BindsModule declares DriveViewModel bound
 * as a ViewModel, and KeyModule.provide simply returns true.
 */
package com.draradex.kotlin.feature.drive.ui;

import androidx.lifecycle.ViewModel;

public final class DriveViewModel_HiltModules {
  private DriveViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DriveViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
