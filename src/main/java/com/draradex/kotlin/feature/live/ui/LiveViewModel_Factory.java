package com.draradex.kotlin.feature.live.ui;

import android.content.Context;

import com.draradex.kotlin.core.spider.ApiConfig;

import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;
import unnamed.fe2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LiveViewModel_Factory implements fe2 {
  // Each provider is read once per get() call, so every LiveViewModel receives whatever the four
  // providers return at that moment.
  private final fe2 contextProvider;

  private final fe2 apiConfigProvider;

  private final fe2 appPreferencesProvider;

  private final fe2 okHttpHelperProvider;

  private LiveViewModel_Factory(fe2 contextProvider,
      fe2 apiConfigProvider, fe2 appPreferencesProvider,
      fe2 okHttpHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.okHttpHelperProvider = okHttpHelperProvider;
  }

  @Override
  public LiveViewModel get() {
    // The casts assume each provider returns the type its field name suggests; a mismatched
    // provider fails here with ClassCastException, not at create().
    return newInstance((Context) contextProvider.get(), (ApiConfig) apiConfigProvider.get(),
        (PreferenceStore) appPreferencesProvider.get(), (OkHttpHelper) okHttpHelperProvider.get());
  }

  public static LiveViewModel_Factory create(fe2 contextProvider,
      fe2 apiConfigProvider, fe2 appPreferencesProvider,
      fe2 okHttpHelperProvider) {
    return new LiveViewModel_Factory(contextProvider, apiConfigProvider, appPreferencesProvider, okHttpHelperProvider);
  }

  // Builds the view model from already resolved dependencies, bypassing the providers.
  public static LiveViewModel newInstance(Context context, ApiConfig apiConfig,
      PreferenceStore appPreferences, OkHttpHelper okHttpHelper) {
    return new LiveViewModel(context, apiConfig, appPreferences, okHttpHelper);
  }
}
