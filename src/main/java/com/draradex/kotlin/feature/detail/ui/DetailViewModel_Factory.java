/*
 * Builds DetailViewModel from five providers. create only stores the providers, so nothing is
 * resolved until get is called. get then asks each provider for a value and hands the five values
 * to newInstance, which calls the constructor.
 */
package com.draradex.kotlin.feature.detail.ui;

import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.CmsApi;
import com.draradex.kotlin.core.spider.SearchHelper;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.PreferenceStore;
import unnamed.VodRepository;

public final class DetailViewModel_Factory implements Factory<DetailViewModel> {
  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<PreferenceStore> appPreferencesProvider;

  private final Provider<VodRepository> roomDataMangerProvider;

  private final Provider<CmsApi> cmsApiProvider;

  private final Provider<SearchHelper> searchHelperProvider;

  private DetailViewModel_Factory(Provider<ApiConfig> apiConfigProvider,
      Provider<PreferenceStore> appPreferencesProvider,
      Provider<VodRepository> roomDataMangerProvider, Provider<CmsApi> cmsApiProvider,
      Provider<SearchHelper> searchHelperProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.cmsApiProvider = cmsApiProvider;
    this.searchHelperProvider = searchHelperProvider;
  }

  @Override
  public DetailViewModel get() {
    // Every call asks all five providers again and returns a new DetailViewModel. Whether the
    // dependencies are shared between view models depends on how each provider is scoped.
    return newInstance(apiConfigProvider.get(), appPreferencesProvider.get(), roomDataMangerProvider.get(), cmsApiProvider.get(), searchHelperProvider.get());
  }

  public static DetailViewModel_Factory create(Provider<ApiConfig> apiConfigProvider,
      Provider<PreferenceStore> appPreferencesProvider,
      Provider<VodRepository> roomDataMangerProvider, Provider<CmsApi> cmsApiProvider,
      Provider<SearchHelper> searchHelperProvider) {
    return new DetailViewModel_Factory(apiConfigProvider, appPreferencesProvider, roomDataMangerProvider, cmsApiProvider, searchHelperProvider);
  }

  /**
   * The argument order must match the DetailViewModel constructor: config, preferences,
   * repository, API, then search helper. Swapping two arguments of different types would not
   * compile.
   */
  public static DetailViewModel newInstance(ApiConfig apiConfig, PreferenceStore appPreferences,
      VodRepository roomDataManger, CmsApi cmsApi, SearchHelper searchHelper) {
    return new DetailViewModel(apiConfig, appPreferences, roomDataManger, cmsApi, searchHelper);
  }
}
