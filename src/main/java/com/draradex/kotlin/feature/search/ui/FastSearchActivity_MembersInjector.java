/*
 * Dagger members injector that writes an AppNavigator and an ApiConfig directly into a
 * FastSearchActivity's package-visible fields. create stores the two providers. On each call,
 * injectMembers pulls one value from each provider and hands it to the static setters. Those
 * setters can also be called on their own to set a single field.
 */
package com.draradex.kotlin.feature.search.ui;

import com.draradex.kotlin.core.spider.ApiConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.AppNavigator;

public final class FastSearchActivity_MembersInjector implements MembersInjector<FastSearchActivity> {
  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<ApiConfig> apiConfigProvider;

  private FastSearchActivity_MembersInjector(Provider<AppNavigator> appNavigatorProvider,
      Provider<ApiConfig> apiConfigProvider) {
    this.appNavigatorProvider = appNavigatorProvider;
    this.apiConfigProvider = apiConfigProvider;
  }

  public static MembersInjector<FastSearchActivity> create(
      Provider<AppNavigator> appNavigatorProvider, Provider<ApiConfig> apiConfigProvider) {
    return new FastSearchActivity_MembersInjector(appNavigatorProvider, apiConfigProvider);
  }

  @Override
  public void injectMembers(FastSearchActivity instance) {
    // The navigator is assigned before the config, and each provider's get() is called afresh on
    // every injection.
    injectAppNavigator(instance, appNavigatorProvider.get());
    injectApiConfig(instance, apiConfigProvider.get());
  }

  public static void injectAppNavigator(FastSearchActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }

  public static void injectApiConfig(FastSearchActivity instance, ApiConfig apiConfig) {
    instance.apiConfig = apiConfig;
  }
}
