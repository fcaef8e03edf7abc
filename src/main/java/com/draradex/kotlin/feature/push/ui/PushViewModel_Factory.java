/*
 * Builds PushViewModel instances from two providers. create wraps the providers, get resolves both
 * and calls newInstance, and newInstance calls the constructor directly for callers that already
 * hold the values.
 */
package com.draradex.kotlin.feature.push.ui;

import com.draradex.kotlin.core.server.ControlManager;

import dagger.internal.Factory;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushViewModel_Factory implements Factory {
  private final Provider<ControlManager> controlManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PushViewModel_Factory(Provider<ControlManager> controlManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.controlManagerProvider = controlManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PushViewModel get() {
    // Each call asks both providers again, so whether instances are shared depends on how those
    // providers are scoped.
    return newInstance(controlManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static PushViewModel_Factory create(Provider<ControlManager> controlManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PushViewModel_Factory(controlManagerProvider, savedStateHandleProvider);
  }

  public static PushViewModel newInstance(ControlManager controlManager,
      SavedStateHandle deps) {
    return new PushViewModel(controlManager, deps);
  }
}
