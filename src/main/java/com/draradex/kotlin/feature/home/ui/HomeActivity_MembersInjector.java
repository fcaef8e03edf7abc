/*
 * Sets five dependencies on a HomeActivity. injectMembers asks each provider for one instance and
 * writes each value straight into the matching activity field. It does this through static setters
 * that can also be called on their own.
 */
package com.draradex.kotlin.feature.home.ui;

import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.AppNavigator;
import unnamed.PreferenceStore;
import unnamed.VideoUpdateChecker;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    /**
     * Untyped providers; the order of the create arguments decides which field each one fills.
     */
    private final Provider appNavigatorProvider;
    private final Provider apiConfigProvider;
    private final Provider appPreferencesProvider;
    private final Provider videoUpdateCheckerProvider;
    private final Provider controlManagerProvider;

    /**
     * Private, so instances come only from create; provider values are cast only when used.
     */
    private HomeActivity_MembersInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.appNavigatorProvider = provider;
        this.apiConfigProvider = provider2;
        this.appPreferencesProvider = provider3;
        this.videoUpdateCheckerProvider = provider4;
        this.controlManagerProvider = provider5;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new HomeActivity_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(HomeActivity homeActivity) {
        injectAppNavigator(homeActivity, (AppNavigator) this.appNavigatorProvider.get());
        injectApiConfig(homeActivity, (ApiConfig) this.apiConfigProvider.get());
        injectAppPreferences(homeActivity, (PreferenceStore) this.appPreferencesProvider.get());
        injectVideoUpdateChecker(homeActivity, (VideoUpdateChecker) this.videoUpdateCheckerProvider.get());
        injectControlManager(homeActivity, (ControlManager) this.controlManagerProvider.get());
    }

    /**
     * Plain field assignment with no null check; the setters below follow the same pattern.
     */
    public static void injectAppNavigator(HomeActivity homeActivity, AppNavigator appNavigator) {
        homeActivity.appNavigator = appNavigator;
    }

    public static void injectApiConfig(HomeActivity homeActivity, ApiConfig apiConfig) {
        homeActivity.apiConfig = apiConfig;
    }

    public static void injectAppPreferences(HomeActivity homeActivity, PreferenceStore preferenceStore) {
        homeActivity.appPreferences = preferenceStore;
    }

    public static void injectVideoUpdateChecker(HomeActivity homeActivity, VideoUpdateChecker videoUpdateChecker) {
        homeActivity.videoUpdateChecker = videoUpdateChecker;
    }

    public static void injectControlManager(HomeActivity homeActivity, ControlManager controlManager) {
        homeActivity.controlManager = controlManager;
    }
}
