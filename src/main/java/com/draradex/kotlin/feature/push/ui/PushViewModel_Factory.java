package com.draradex.kotlin.feature.push.ui;

import com.draradex.kotlin.core.server.ControlManager;

import unnamed.Provider;
import unnamed.ViewModelDependencies;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushViewModel_Factory implements Provider {
  private final Provider<ControlManager> controlManagerProvider;

  private final Provider<ViewModelDependencies> savedStateHandleProvider;

  // Instances come only from create.
  private PushViewModel_Factory(Provider<ControlManager> controlManagerProvider,
      Provider<ViewModelDependencies> savedStateHandleProvider) {
    this.controlManagerProvider = controlManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PushViewModel get() {
    return newInstance(controlManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static PushViewModel_Factory create(Provider<ControlManager> controlManagerProvider,
      Provider<ViewModelDependencies> savedStateHandleProvider) {
    return new PushViewModel_Factory(controlManagerProvider, savedStateHandleProvider);
  }

  // Builds the view model directly from resolved dependencies, without providers.
  public static PushViewModel newInstance(ControlManager controlManager,
      ViewModelDependencies deps) {
    return new PushViewModel(controlManager, deps);
  }
}
