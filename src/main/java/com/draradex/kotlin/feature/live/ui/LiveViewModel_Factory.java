/*
 * Builds LiveViewModel instances for dependency injection from four Provider objects, which supply
 * a Context, an ApiConfig, a PreferenceStore and an OkHttpHelper. The constructor is private, so
 * callers get a factory through create(). Each get() call asks every provider for a value, casts
 * it, and hands the four to newInstance(). newInstance() calls the LiveViewModel constructor
 * directly.
 */
package com.draradex.kotlin.feature.live.ui;

import android.content.Context;

import com.draradex.kotlin.core.spider.ApiConfig;

import javax.inject.Provider;

import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LiveViewModel_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider apiConfigProvider;

  private final Provider appPreferencesProvider;

  private final Provider okHttpHelperProvider;

  private LiveViewModel_Factory(Provider contextProvider,
      Provider apiConfigProvider, Provider appPreferencesProvider,
      Provider okHttpHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.okHttpHelperProvider = okHttpHelperProvider;
  }

  @Override
  public LiveViewModel get() {
    // Each call builds a new LiveViewModel, querying the providers in argument order: context,
    // config, preferences, then the HTTP helper.
    return newInstance((Context) contextProvider.get(), (ApiConfig) apiConfigProvider.get(),
        (PreferenceStore) appPreferencesProvider.get(), (OkHttpHelper) okHttpHelperProvider.get());
  }

  public static LiveViewModel_Factory create(Provider contextProvider,
      Provider apiConfigProvider, Provider appPreferencesProvider,
      Provider okHttpHelperProvider) {
    return new LiveViewModel_Factory(contextProvider, apiConfigProvider, appPreferencesProvider, okHttpHelperProvider);
  }

  public static LiveViewModel newInstance(Context context, ApiConfig apiConfig,
      PreferenceStore appPreferences, OkHttpHelper okHttpHelper) {
    return new LiveViewModel(context, apiConfig, appPreferences, okHttpHelper);
  }
}
