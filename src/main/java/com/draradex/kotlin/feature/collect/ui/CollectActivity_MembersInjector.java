/*
 * Injects a source-info provider and a navigator into a CollectActivity's fields. Instances come
 * from create(), and injectMembers pulls one value from each Provider at every call.
 */
package com.draradex.kotlin.feature.collect.ui;

import unnamed.AppNavigator;
import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.SourceInfoProvider;

public final class CollectActivity_MembersInjector implements MembersInjector {
  private final Provider sourceInfoProvider;

  private final Provider navigatorProvider;

  private CollectActivity_MembersInjector(Provider sourceInfoProvider,
      Provider navigatorProvider) {
    this.sourceInfoProvider = sourceInfoProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public void injectMembers(CollectActivity instance) {
    // The source info is set first and then the navigator. Each call asks the providers afresh.
    injectSourceInfoProvider(instance, (SourceInfoProvider) sourceInfoProvider.get());
    injectNavigator(instance, (AppNavigator) navigatorProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a CollectActivity fails this cast with a ClassCastException.
    injectMembers((CollectActivity) instance);
  }

  public static MembersInjector create(
      Provider sourceInfoProvider, Provider navigatorProvider) {
    return new CollectActivity_MembersInjector(sourceInfoProvider, navigatorProvider);
  }

  public static void injectSourceInfoProvider(CollectActivity instance,
      SourceInfoProvider sourceInfoProvider) {
    // Assigns the field directly, so the field must be visible from this package.
    instance.sourceInfoProvider = sourceInfoProvider;
  }

  public static void injectNavigator(CollectActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
