/*
 * Supplies the boolean from LiveViewModel_HiltModules.KeyModule.provide() through a Provider.
 * create() returns one shared instance held by the nested InstanceHolder, which the JVM
 * initializes on first access.
 */
package com.draradex.kotlin.feature.live.ui;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class LiveViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
