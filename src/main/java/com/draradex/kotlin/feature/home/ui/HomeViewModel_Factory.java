/*
 * Builds HomeViewModel instances. get asks both providers for fresh values and passes them to
 * newInstance, which simply calls the constructor, so each get returns a new view model.
 */
package com.draradex.kotlin.feature.home.ui;

import com.draradex.kotlin.core.spider.ApiConfig;

import javax.inject.Provider;

import unnamed.PreferenceStore;

public final class HomeViewModel_Factory implements Provider {
    private final Provider apiConfigProvider;
    private final Provider appPreferencesProvider;

    private HomeViewModel_Factory(Provider provider, Provider provider2) {
        this.apiConfigProvider = provider;
        this.appPreferencesProvider = provider2;
    }

    public static HomeViewModel_Factory create(Provider provider, Provider provider2) {
        return new HomeViewModel_Factory(provider, provider2);
    }

    @Override // javax.inject.Provider
    public HomeViewModel get() {
        // Provider values are cast here, so a provider of the wrong type throws
        // ClassCastException.
        return newInstance((ApiConfig) this.apiConfigProvider.get(), (PreferenceStore) this.appPreferencesProvider.get());
    }

    public static HomeViewModel newInstance(ApiConfig apiConfig, PreferenceStore preferenceStore) {
        return new HomeViewModel(apiConfig, preferenceStore);
    }
}
