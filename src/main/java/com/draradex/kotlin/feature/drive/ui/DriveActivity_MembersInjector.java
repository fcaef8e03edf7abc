/*
 * Fills two DriveActivity fields from providers. Each injectMembers call fetches an AppNavigator
 * and a PreferenceStore from their providers and writes them straight into the activity's fields.
 * The static inject methods let either field be set directly, without going through the providers.
 */
package com.draradex.kotlin.feature.drive.ui;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.AppNavigator;
import unnamed.PreferenceStore;

public final class DriveActivity_MembersInjector implements MembersInjector {
  private final Provider appNavigatorProvider;

  private final Provider appPreferencesProvider;

  private DriveActivity_MembersInjector(Provider appNavigatorProvider,
      Provider appPreferencesProvider) {
    this.appNavigatorProvider = appNavigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector create(
      Provider appNavigatorProvider,
      Provider appPreferencesProvider) {
    return new DriveActivity_MembersInjector(appNavigatorProvider, appPreferencesProvider);
  }

  public void injectMembers(DriveActivity instance) {
    injectAppNavigator(instance, (AppNavigator) appNavigatorProvider.get());
    injectAppPreferences(instance, (PreferenceStore) appPreferencesProvider.get());
  }

  /**
   * Untyped entry point of MembersInjector. Any instance that is not a DriveActivity fails the
   * cast.
   */
  public void injectMembers(Object instance) {
    injectMembers((DriveActivity) instance);
  }

  public static void injectAppNavigator(DriveActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }

  public static void injectAppPreferences(DriveActivity instance, PreferenceStore appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
