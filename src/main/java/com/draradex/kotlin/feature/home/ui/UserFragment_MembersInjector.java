/*
 * Fills six fields of a UserFragment from Dagger providers. create() only stores the providers;
 * injectMembers() later pulls one object from each and writes it through the matching static
 * inject method, which assigns the field directly. The static setters can also be called alone to
 * set a single field without going through a provider. Because get() runs on every injection,
 * whether two fragments receive the same object depends on how each provider is scoped.
 */
package com.draradex.kotlin.feature.home.ui;

import com.draradex.kotlin.core.spider.ApiConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.VideoUpdateChecker;
import unnamed.AppNavigator;
import unnamed.OkHttpHelper;
import unnamed.VodRepository;
import unnamed.PreferenceStore;

public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
    private final Provider<ApiConfig> apiConfigProvider;

    private final Provider<AppNavigator> appNavigatorProvider;

    private final Provider<PreferenceStore> appPreferencesProvider;

    private final Provider<VodRepository> roomDataMangerProvider;

    private final Provider<VideoUpdateChecker> videoUpdateCheckerProvider;

    private final Provider<OkHttpHelper> okHttpHelperProvider;

    /**
     * Private, so instances come only from create(). The providers are kept unresolved until
     * injection time.
     */
    private UserFragment_MembersInjector(Provider<ApiConfig> apiConfigProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<PreferenceStore> appPreferencesProvider,
            Provider<VodRepository> roomDataMangerProvider,
            Provider<VideoUpdateChecker> videoUpdateCheckerProvider,
            Provider<OkHttpHelper> okHttpHelperProvider) {
      this.apiConfigProvider = apiConfigProvider;
      this.appNavigatorProvider = appNavigatorProvider;
      this.appPreferencesProvider = appPreferencesProvider;
      this.roomDataMangerProvider = roomDataMangerProvider;
      this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
      this.okHttpHelperProvider = okHttpHelperProvider;
    }

    public static MembersInjector<UserFragment> create(
        Provider<ApiConfig> apiConfigProvider,
        Provider<AppNavigator> appNavigatorProvider,
        Provider<PreferenceStore> appPreferencesProvider,
        Provider<VodRepository> roomDataMangerProvider,
        Provider<VideoUpdateChecker> videoUpdateCheckerProvider,
        Provider<OkHttpHelper> okHttpHelperProvider) {
      // Arguments pass straight through in the constructor's parameter order; swapping two of them
      // would not compile, since each provider has a distinct type.
      return new UserFragment_MembersInjector(apiConfigProvider, appNavigatorProvider, appPreferencesProvider, roomDataMangerProvider, videoUpdateCheckerProvider, okHttpHelperProvider);
    }

    /**
     * Each inject method assigns the field directly. The field must therefore be reachable from
     * this package, and any earlier value is overwritten on every call.
     */
    public static void injectApiConfig(UserFragment instance, ApiConfig apiConfig) {
      instance.apiConfig = apiConfig;
    }

    public static void injectAppNavigator(UserFragment instance, AppNavigator appNavigator) {
      instance.appNavigator = appNavigator;
    }

    public static void injectAppPreferences(UserFragment instance, PreferenceStore appPreferences) {
      instance.appPreferences = appPreferences;
    }

    public static void injectRoomDataManger(UserFragment instance, VodRepository roomDataManger) {
      instance.roomDataManger = roomDataManger;
    }

    public static void injectVideoUpdateChecker(UserFragment instance,
        VideoUpdateChecker videoUpdateChecker) {
      instance.videoUpdateChecker = videoUpdateChecker;
    }

    public static void injectOkHttpHelper(UserFragment instance, OkHttpHelper okHttpHelper) {
      instance.okHttpHelper = okHttpHelper;
    }

    @Override
    public void injectMembers(UserFragment instance) {
      // Fields are filled in declaration order, with one provider get() per field. If a provider
      // throws, the fields after it stay unset.
      injectApiConfig(instance, apiConfigProvider.get());
      injectAppNavigator(instance, appNavigatorProvider.get());
      injectAppPreferences(instance, appPreferencesProvider.get());
      injectRoomDataManger(instance, roomDataMangerProvider.get());
      injectVideoUpdateChecker(instance, videoUpdateCheckerProvider.get());
      injectOkHttpHelper(instance, okHttpHelperProvider.get());
    }
}
