/*
 * Sets DetailActivity's navigator and appPreferences fields from two providers. injectMembers asks
 * each provider for a value when it is called and passes the values to the static helpers. Those
 * helpers write the fields directly, so the fields must not be private.
 */
package com.draradex.kotlin.feature.detail.ui;

import unnamed.AppNavigator;
import unnamed.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<PreferenceStore> appPreferencesProvider;

  private DetailActivity_MembersInjector(Provider<AppNavigator> navigatorProvider,
      Provider<PreferenceStore> appPreferencesProvider) {
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    injectNavigator(instance, navigatorProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  public static MembersInjector<DetailActivity> create(Provider<AppNavigator> navigatorProvider,
      Provider<PreferenceStore> appPreferencesProvider) {
    return new DetailActivity_MembersInjector(navigatorProvider, appPreferencesProvider);
  }

  /**
   * Static, so a caller that already holds a navigator can set the field without building this
   * injector.
   */
  public static void injectNavigator(DetailActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAppPreferences(DetailActivity instance, PreferenceStore appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
