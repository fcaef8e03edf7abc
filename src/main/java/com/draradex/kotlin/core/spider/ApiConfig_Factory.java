/*
 * Dagger-style factory for ApiConfig. create stores five providers, and each get() pulls a value
 * from every provider and builds a new ApiConfig through newInstance. Nothing is cached here, so
 * repeated get() calls give separate instances. newInstance can be called directly when the five
 * dependencies are already at hand.
 */
package com.draradex.kotlin.core.spider;

import android.content.Context;

import com.github.ralmelia.crawler.JsSpiderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;

public final class ApiConfig_Factory implements Factory {
    /**
     * The providers are raw types; get() casts each result, so a provider that supplies the wrong
     * type fails with ClassCastException only when get() runs.
     */
    private final Provider contextProvider;

    private final Provider okHttpHelperProvider;

    private final Provider appPreferencesProvider;

    private final Provider jsSpiderFactoryProvider;

    private final Provider cmsApiProvider;

    private ApiConfig_Factory(Provider contextProvider,
                              Provider okHttpHelperProvider,
                              Provider appPreferencesProvider,
                              Provider jsSpiderFactoryProvider,
                              Provider cmsApiProvider) {
        this.contextProvider = contextProvider;
        this.okHttpHelperProvider = okHttpHelperProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.jsSpiderFactoryProvider = jsSpiderFactoryProvider;
        this.cmsApiProvider = cmsApiProvider;
    }

    /**
     * This is the only way to build the factory, because the constructor is private.
     */
    public static ApiConfig_Factory create(Provider contextProvider,
                                           Provider okHttpHelperProvider,
                                           Provider appPreferencesProvider,
                                           Provider jsSpiderFactoryProvider,
                                           Provider cmsApiProvider) {
        return new ApiConfig_Factory(contextProvider, okHttpHelperProvider, appPreferencesProvider, jsSpiderFactoryProvider, cmsApiProvider);
    }

    public static ApiConfig newInstance(Context context,
                                        OkHttpHelper okHttpHelper,
                                        PreferenceStore appPreferences,
                                        JsSpiderFactory jsSpiderFactory,
                                        CmsApi cmsApi) {
        return new ApiConfig(context, okHttpHelper, appPreferences, jsSpiderFactory, cmsApi);
    }

    @Override
    public ApiConfig get() {
        // Providers are read in ApiConfig's constructor order: context, HTTP helper, preferences,
        // spider factory, CMS API.
        return newInstance((Context) contextProvider.get(), (OkHttpHelper) okHttpHelperProvider.get(), (PreferenceStore) appPreferencesProvider.get(), (JsSpiderFactory) jsSpiderFactoryProvider.get(), (CmsApi) cmsApiProvider.get());
    }
}
