/*
 * Fills SearchActivity's five injectable fields using Dagger's MembersInjector and Provider types.
 * create stores one Provider per dependency, and injectMembers asks each Provider for a value and
 * passes it to the matching static inject method, which just assigns the field. The static methods
 * also work on their own to set a single field.
 */
package com.draradex.kotlin.feature.search.ui;

import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.SearchHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.AppNavigator;
import unnamed.PreferenceStore;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
    private final Provider<AppNavigator> appNavigatorProvider;
    private final Provider<ApiConfig> apiConfigProvider;
    private final Provider<SearchHelper> searchHelperProvider;
    /**
     * Supplies the PreferenceStore that is written to the activity's appPreferences field.
     */
    private final Provider<PreferenceStore> appPreferencesProvider;
    private final Provider<ControlManager> controlManagerProvider;

    /**
     * Private, so instances come only from create.
     */
    private SearchActivity_MembersInjector(Provider<AppNavigator> appNavigatorProvider, Provider<ApiConfig> apiConfigProvider,
                                           Provider<SearchHelper> searchHelperProvider, Provider<PreferenceStore> appPreferencesProvider,
                                           Provider<ControlManager> controlManagerProvider) {
        this.appNavigatorProvider = appNavigatorProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.searchHelperProvider = searchHelperProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.controlManagerProvider = controlManagerProvider;
    }

    public static MembersInjector<SearchActivity> create(Provider<AppNavigator> appNavigatorProvider,
            Provider<ApiConfig> apiConfigProvider, Provider<SearchHelper> searchHelperProvider,
            Provider<PreferenceStore> appPreferencesProvider, Provider<ControlManager> controlManagerProvider) {
        return new SearchActivity_MembersInjector(appNavigatorProvider, apiConfigProvider, searchHelperProvider, appPreferencesProvider, controlManagerProvider);
    }

    /**
     * Assigns directly with no null check; the field cannot be private because this class writes
     * it from outside.
     */
    public static void injectAppNavigator(SearchActivity instance, AppNavigator appNavigator) {
        instance.appNavigator = appNavigator;
    }

    public static void injectApiConfig(SearchActivity instance, ApiConfig apiConfig) {
        instance.apiConfig = apiConfig;
    }

    public static void injectSearchHelper(SearchActivity instance, SearchHelper searchHelper) {
        instance.searchHelper = searchHelper;
    }

    public static void injectAppPreferences(SearchActivity instance, PreferenceStore appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectControlManager(SearchActivity instance, ControlManager controlManager) {
        instance.controlManager = controlManager;
    }

    /**
     * Each Provider's get() is called once per injection, in the order below, so appNavigator is
     * resolved first and controlManager last; a Provider that returns new objects gives each
     * activity its own.
     */
    @Override
    public void injectMembers(SearchActivity instance) {
        injectAppNavigator(instance, appNavigatorProvider.get());
        injectApiConfig(instance, apiConfigProvider.get());
        injectSearchHelper(instance, searchHelperProvider.get());
        injectAppPreferences(instance, appPreferencesProvider.get());
        injectControlManager(instance, controlManagerProvider.get());
    }
}
