/*
 * Fills HistoryActivity's three injected fields. create() stores one provider per field. Each
 * injectMembers call takes a fresh get() from every provider, casts the value to the expected type
 * and hands it to a static setter. The setters write the activity's fields directly and can also
 * be called one by one.
 */
package com.draradex.kotlin.feature.history.ui;

import dagger.MembersInjector;
import unnamed.AppNavigator;
import javax.inject.Provider;
import unnamed.SourceInfoProvider;
import unnamed.VideoUpdateChecker;

public final class HistoryActivity_MembersInjector implements MembersInjector {
  private final Provider sourceInfoProvider;

  private final Provider navigatorProvider;

  private final Provider videoUpdateCheckerProvider;

  /**
   * Private, so create() is the only way to build an injector.
   */
  private HistoryActivity_MembersInjector(Provider sourceInfoProvider,
      Provider navigatorProvider,
      Provider videoUpdateCheckerProvider) {
    this.sourceInfoProvider = sourceInfoProvider;
    this.navigatorProvider = navigatorProvider;
    this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
  }

  public static MembersInjector create(
      Provider sourceInfoProvider, Provider navigatorProvider,
      Provider videoUpdateCheckerProvider) {
    return new HistoryActivity_MembersInjector(sourceInfoProvider, navigatorProvider, videoUpdateCheckerProvider);
  }

  public void injectMembers(HistoryActivity instance) {
    // Fields are set in a fixed order: source info, then navigator, then update checker. Whether
    // each get() returns a shared or a new object depends on the provider.
    HistoryActivity_MembersInjector.injectSourceInfoProvider(instance, (SourceInfoProvider) sourceInfoProvider.get());
    HistoryActivity_MembersInjector.injectNavigator(instance, (AppNavigator) navigatorProvider.get());
    HistoryActivity_MembersInjector.injectVideoUpdateChecker(instance, (VideoUpdateChecker) videoUpdateCheckerProvider.get());
  }

  /**
   * Untyped overload for the MembersInjector interface; passing anything that is not a
   * HistoryActivity throws ClassCastException here.
   */
  public void injectMembers(Object instance) {
    injectMembers((HistoryActivity) instance);
  }

  public static void injectSourceInfoProvider(HistoryActivity instance,
      SourceInfoProvider sourceInfoProvider) {
    instance.sourceInfoProvider = sourceInfoProvider;
  }

  public static void injectNavigator(HistoryActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectVideoUpdateChecker(HistoryActivity instance,
      VideoUpdateChecker videoUpdateChecker) {
    instance.videoUpdateChecker = videoUpdateChecker;
  }
}
