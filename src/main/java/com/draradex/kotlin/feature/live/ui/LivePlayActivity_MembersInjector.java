/*
 * Fills LivePlayActivity's preference store and player helper from injection providers.
 * injectMembers asks each provider for a value on every call and assigns preferences first, then
 * the player helper. The static inject methods write directly to the activity's fields, so those
 * fields must be visible from this package.
 */
package com.draradex.kotlin.feature.live.ui;

import com.draradex.kotlin.core.player.PlayerHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.PreferenceStore;

public final class LivePlayActivity_MembersInjector implements MembersInjector<LivePlayActivity> {
  private final Provider<PreferenceStore> appPreferencesProvider;

  private final Provider<PlayerHelper> playerHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private LivePlayActivity_MembersInjector(Provider<PreferenceStore> appPreferencesProvider,
      Provider<PlayerHelper> playerHelperProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.playerHelperProvider = playerHelperProvider;
  }

  public static MembersInjector<LivePlayActivity> create(
      Provider<PreferenceStore> appPreferencesProvider,
      Provider<PlayerHelper> playerHelperProvider) {
    return new LivePlayActivity_MembersInjector(appPreferencesProvider, playerHelperProvider);
  }

  @Override
  public void injectMembers(LivePlayActivity instance) {
    // Each call to get() may return a new or a shared instance, depending on how the provider is
    // bound.
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectPlayerHelper(instance, playerHelperProvider.get());
  }

  public static void injectAppPreferences(LivePlayActivity instance, PreferenceStore appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectPlayerHelper(LivePlayActivity instance, PlayerHelper playerHelper) {
    instance.playerHelper = playerHelper;
  }
}
