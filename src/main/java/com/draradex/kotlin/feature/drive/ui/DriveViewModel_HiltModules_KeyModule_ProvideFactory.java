/*
 * Supplies the boolean returned by DriveViewModel_HiltModules.KeyModule.provide() through Dagger's
 * Factory interface, using one shared instance.
 */
package com.draradex.kotlin.feature.drive.ui;

import dagger.internal.Factory;

public final class DriveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  /**
   * Every call returns the same instance held by InstanceHolder.
   */
  public static DriveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriveViewModel_HiltModules.KeyModule.provide();
  }

  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Holder class, so INSTANCE is built only on first use of create().
   */
  public static final class InstanceHolder {
    static final DriveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriveViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
