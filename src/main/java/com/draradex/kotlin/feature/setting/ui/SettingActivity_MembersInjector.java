/*
 * Fills the eight dependency fields of SettingActivity. create stores one Provider per dependency.
 * When injectMembers runs, it pulls a value from each provider in a fixed order and passes it to a
 * matching static setter that assigns the activity field directly. The setters are public and
 * static, so one field can be set without building the whole injector. Every field they write must
 * be visible from this package.
 */
package com.draradex.kotlin.feature.setting.ui;

import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;

import unnamed.BackupRestorer;
import unnamed.EpisodeCacheCleaner;
import unnamed.AppNavigator;
import unnamed.OkHttpHelper;
import unnamed.VideoUpdateChecker;
import javax.inject.Provider;
import dagger.MembersInjector;
import unnamed.VodRepository;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<ControlManager> controlManagerProvider;

  private final Provider<OkHttpHelper> okHttpHelperProvider;

  /**
   * Supplies an EpisodeCacheCleaner, which is stored in the activity field named cacheManager.
   */
  private final Provider<EpisodeCacheCleaner> cacheManagerProvider;

  private final Provider<VideoUpdateChecker> videoUpdateCheckerProvider;

  /**
   * Supplies a VodRepository, which is stored in the field named roomDataManger.
   */
  private final Provider<VodRepository> roomDataMangerProvider;

  /**
   * Supplies a BackupRestorer, which is stored in the field named appDataManager.
   */
  private final Provider<BackupRestorer> appDataManagerProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Private, so instances come only from create.
   */
  private SettingActivity_MembersInjector(Provider<ApiConfig> apiConfigProvider,
      Provider<ControlManager> controlManagerProvider, Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<EpisodeCacheCleaner> cacheManagerProvider,
      Provider<VideoUpdateChecker> videoUpdateCheckerProvider,
      Provider<VodRepository> roomDataMangerProvider,
      Provider<BackupRestorer> appDataManagerProvider, Provider<AppNavigator> navigatorProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.controlManagerProvider = controlManagerProvider;
    this.okHttpHelperProvider = okHttpHelperProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.appDataManagerProvider = appDataManagerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<ApiConfig> apiConfigProvider,
      Provider<ControlManager> controlManagerProvider, Provider<OkHttpHelper> okHttpHelperProvider,
      Provider<EpisodeCacheCleaner> cacheManagerProvider,
      Provider<VideoUpdateChecker> videoUpdateCheckerProvider,
      Provider<VodRepository> roomDataMangerProvider,
      Provider<BackupRestorer> appDataManagerProvider, Provider<AppNavigator> navigatorProvider) {
    return new SettingActivity_MembersInjector(apiConfigProvider, controlManagerProvider, okHttpHelperProvider, cacheManagerProvider, videoUpdateCheckerProvider, roomDataMangerProvider, appDataManagerProvider, navigatorProvider);
  }

  /**
   * Each get() is called here, at injection time and not when the injector is built. If a provider
   * throws, the fields later in this order stay unset.
   */
  @Override
  public void injectMembers(SettingActivity instance) {
    // This order matters only for side effects in the providers; each field is set on its own.
    injectApiConfig(instance, apiConfigProvider.get());
    injectControlManager(instance, controlManagerProvider.get());
    injectOkHttpHelper(instance, okHttpHelperProvider.get());
    injectCacheManager(instance, cacheManagerProvider.get());
    injectVideoUpdateChecker(instance, videoUpdateCheckerProvider.get());
    injectRoomDataManger(instance, roomDataMangerProvider.get());
    injectAppDataManager(instance, appDataManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * A plain assignment with no null check; it replaces whatever the field held before.
   */
  public static void injectApiConfig(SettingActivity instance, ApiConfig apiConfig) {
    instance.apiConfig = apiConfig;
  }

  public static void injectControlManager(SettingActivity instance,
      ControlManager controlManager) {
    instance.controlManager = controlManager;
  }

  public static void injectOkHttpHelper(SettingActivity instance, OkHttpHelper okHttpHelper) {
    instance.okHttpHelper = okHttpHelper;
  }

  public static void injectCacheManager(SettingActivity instance,
      EpisodeCacheCleaner cacheManager) {
    instance.cacheManager = cacheManager;
  }

  public static void injectVideoUpdateChecker(SettingActivity instance,
      VideoUpdateChecker videoUpdateChecker) {
    instance.videoUpdateChecker = videoUpdateChecker;
  }

  public static void injectRoomDataManger(SettingActivity instance,
      VodRepository roomDataManger) {
    instance.roomDataManger = roomDataManger;
  }

  public static void injectAppDataManager(SettingActivity instance,
      BackupRestorer appDataManager) {
    instance.appDataManager = appDataManager;
  }

  public static void injectNavigator(SettingActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
