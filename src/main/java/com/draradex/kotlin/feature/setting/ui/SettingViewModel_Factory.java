/*
 * Builds SettingViewModel from four providers. create captures them, and each get() resolves all
 * four and passes them to newInstance, which calls the constructor with preferences, API config,
 * HTTP helper and update checker in that order.
 */
package com.draradex.kotlin.feature.setting.ui;

import com.draradex.kotlin.core.spider.ApiConfig;

import unnamed.PreferenceStore;
import unnamed.OkHttpHelper;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.VideoUpdateChecker;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<PreferenceStore> appPreferencesProvider;

  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<OkHttpHelper> okHttpHelperProvider;

  private final Provider<VideoUpdateChecker> videoUpdateCheckerProvider;

  private SettingViewModel_Factory(Provider<PreferenceStore> appPreferencesProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<VideoUpdateChecker> videoUpdateCheckerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.okHttpHelperProvider = okHttpHelperProvider;
    this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
  }

  @Override
  public SettingViewModel get() {
    // Every call resolves the providers again and constructs a new SettingViewModel; this factory
    // keeps no instance of its own.
    return newInstance(appPreferencesProvider.get(), apiConfigProvider.get(), okHttpHelperProvider.get(), videoUpdateCheckerProvider.get());
  }

  public static SettingViewModel_Factory create(
      Provider<PreferenceStore> appPreferencesProvider, Provider<ApiConfig> apiConfigProvider,
      Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<VideoUpdateChecker> videoUpdateCheckerProvider) {
    return new SettingViewModel_Factory(appPreferencesProvider, apiConfigProvider, okHttpHelperProvider, videoUpdateCheckerProvider);
  }

  /**
   * Static, so a caller that already holds the four dependencies can build the view model without
   * providers.
   */
  public static SettingViewModel newInstance(PreferenceStore appPreferences, ApiConfig apiConfig,
      OkHttpHelper okHttpHelper, VideoUpdateChecker videoUpdateChecker) {
    return new SettingViewModel(appPreferences, apiConfig, okHttpHelper, videoUpdateChecker);
  }
}
