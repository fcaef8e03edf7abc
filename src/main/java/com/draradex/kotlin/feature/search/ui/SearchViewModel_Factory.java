/*
 * Builds SearchViewModel instances from seven dependencies. The factory stores one Provider per
 * constructor argument. get() asks each provider for a value and passes the results to
 * newInstance, which calls the SearchViewModel constructor. The constructor is private, so
 * create() is the only way to get a factory. newInstance lets callers pass ready values without
 * providers.
 */
package com.draradex.kotlin.feature.search.ui;

import android.content.Context;

import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.CmsApi;
import com.draradex.kotlin.core.spider.SearchHelper;

import javax.inject.Provider;

import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;
import unnamed.SearchPresenter;

public final class SearchViewModel_Factory implements Provider<SearchViewModel> {
  /**
   * Each Provider is held unresolved, and nothing is fetched until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<PreferenceStore> appPreferencesProvider;

  private final Provider<SearchPresenter> searchPresenterProvider;

  private final Provider<SearchHelper> searchHelperProvider;

  private final Provider<CmsApi> cmsApiProvider;

  private final Provider<OkHttpHelper> okHttpHelperProvider;

  private SearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<PreferenceStore> appPreferencesProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchHelper> searchHelperProvider, Provider<CmsApi> cmsApiProvider,
      Provider<OkHttpHelper> okHttpHelperProvider) {
    this.contextProvider = contextProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.searchHelperProvider = searchHelperProvider;
    this.cmsApiProvider = cmsApiProvider;
    this.okHttpHelperProvider = okHttpHelperProvider;
  }

  @Override
  public SearchViewModel get() {
    // Every call builds a new SearchViewModel and calls each provider once, in constructor order.
    // Whether dependencies are shared across view models depends on the providers.
    return newInstance(contextProvider.get(), apiConfigProvider.get(), appPreferencesProvider.get(), searchPresenterProvider.get(), searchHelperProvider.get(), cmsApiProvider.get(), okHttpHelperProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<PreferenceStore> appPreferencesProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<SearchHelper> searchHelperProvider, Provider<CmsApi> cmsApiProvider,
      Provider<OkHttpHelper> okHttpHelperProvider) {
    // Providers are stored exactly as given, with no null checks.
    return new SearchViewModel_Factory(contextProvider, apiConfigProvider, appPreferencesProvider, searchPresenterProvider, searchHelperProvider, cmsApiProvider, okHttpHelperProvider);
  }

  /**
   * Argument order must match the SearchViewModel constructor, because all seven values are passed
   * through by position.
   */
  public static SearchViewModel newInstance(Context context, ApiConfig apiConfig,
      PreferenceStore appPreferences, SearchPresenter searchPresenter, SearchHelper searchHelper,
      CmsApi cmsApi, OkHttpHelper okHttpHelper) {
    return new SearchViewModel(context, apiConfig, appPreferences, searchPresenter, searchHelper, cmsApi, okHttpHelper);
  }
}
