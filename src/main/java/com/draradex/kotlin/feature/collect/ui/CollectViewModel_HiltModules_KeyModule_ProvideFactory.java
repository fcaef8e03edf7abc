/*
 * Supplies the Boolean from CollectViewModel_HiltModules.KeyModule.provide, which is always true.
 * create() hands back one shared instance held in a nested holder class, which the JVM initializes
 * on first use.
 */
package com.draradex.kotlin.feature.collect.ui;

import dagger.internal.Factory;

public final class CollectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final CollectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
