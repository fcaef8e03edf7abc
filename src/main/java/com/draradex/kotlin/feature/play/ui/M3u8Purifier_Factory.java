/*
 * Builds M3u8Purifier instances from three providers. create only wraps the providers. Each get
 * call asks every provider for its current value in a fixed order (HTTP helper, control manager,
 * preferences) and hands the three to newInstance. Because get pulls from the providers on every
 * call, whether callers share one purifier depends on those providers, not on this class.
 */
package com.draradex.kotlin.feature.play.ui;

import com.draradex.kotlin.core.server.ControlManager;

import javax.inject.Provider;

import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;

public final class M3u8Purifier_Factory implements Provider<M3u8Purifier> {
  private final Provider<OkHttpHelper> okHttpHelperProvider;

  private final Provider<ControlManager> controlManagerProvider;

  private final Provider<PreferenceStore> appPreferencesProvider;

  private M3u8Purifier_Factory(Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<ControlManager> controlManagerProvider,
      Provider<PreferenceStore> appPreferencesProvider) {
    this.okHttpHelperProvider = okHttpHelperProvider;
    this.controlManagerProvider = controlManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public M3u8Purifier get() {
    return newInstance(okHttpHelperProvider.get(), controlManagerProvider.get(), appPreferencesProvider.get());
  }

  public static M3u8Purifier_Factory create(Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<ControlManager> controlManagerProvider,
      Provider<PreferenceStore> appPreferencesProvider) {
    return new M3u8Purifier_Factory(okHttpHelperProvider, controlManagerProvider, appPreferencesProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all three dependencies; the
   * arguments are passed to the constructor unchanged.
   */
  public static M3u8Purifier newInstance(OkHttpHelper okHttpHelper, ControlManager controlManager,
      PreferenceStore appPreferences) {
    return new M3u8Purifier(okHttpHelper, controlManager, appPreferences);
  }
}
