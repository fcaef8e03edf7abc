/*
 * Supplies KeyModule's true value as a Boolean through one shared factory instance. get calls the
 * static provide, which in turn calls KeyModule.provide.
 */
package com.draradex.kotlin.feature.push.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PushViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PushViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays creating INSTANCE until create first touches it, and JVM class
  // initialization guarantees it is created only once.
  public static final class InstanceHolder {
    static final PushViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PushViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
