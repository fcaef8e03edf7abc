/*
 * Fills SplashActivity's injected navigator field: create wraps a provider, and injectMembers asks
 * it for an AppNavigator and passes it to the static injectNavigator, which writes the field.
 */
package com.draradex.kotlin.feature.splash.ui;

import unnamed.AppNavigator;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<AppNavigator> navigatorProvider;

  private SplashActivity_MembersInjector(Provider<AppNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A new get() is made on each injection; whether it returns the same instance depends on how
    // AppNavigator is bound.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static MembersInjector<SplashActivity> create(Provider<AppNavigator> navigatorProvider) {
    return new SplashActivity_MembersInjector(navigatorProvider);
  }

  /**
   * Writes the field directly, so SplashActivity's navigator must stay visible to this package.
   */
  public static void injectNavigator(SplashActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
