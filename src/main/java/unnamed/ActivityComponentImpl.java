/*
 * Supplies dependencies to the app's activities through Dagger and Hilt. Each inject method reads
 * shared objects from numbered provider slots on the SettingsHolder given at construction and
 * passes them to the matching MembersInjector, so every activity of one kind is filled from the
 * same slots. PlayActivity differs: its M3u8Purifier is built new on each injection.
 * getHiltInternalFactoryFactory registers ten view-model keys with a ProviderSwitch over both
 * graph holders. fragmentComponentBuilder gives fragment setup a ProviderSwitch over the singleton
 * holder and this component.
 */
package unnamed;

import com.draradex.kotlin.core.player.PlayerHelper;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.SearchHelper;
import com.draradex.kotlin.feature.collect.ui.CollectActivity;
import com.draradex.kotlin.feature.collect.ui.CollectActivity_MembersInjector;
import com.draradex.kotlin.feature.collect.ui.CollectViewModel_HiltModules;
import com.draradex.kotlin.feature.collect.ui.CollectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.detail.ui.DetailActivity_MembersInjector;
import com.draradex.kotlin.feature.detail.ui.DetailViewModel_HiltModules;
import com.draradex.kotlin.feature.detail.ui.DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.drive.ui.DriveActivity;
import com.draradex.kotlin.feature.drive.ui.DriveActivity_MembersInjector;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel_HiltModules;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.history.ui.HistoryActivity;
import com.draradex.kotlin.feature.history.ui.HistoryActivity_MembersInjector;
import com.draradex.kotlin.feature.history.ui.HistoryViewModel_HiltModules;
import com.draradex.kotlin.feature.history.ui.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity_MembersInjector;
import com.draradex.kotlin.feature.home.ui.HomeViewModel_HiltModules;
import com.draradex.kotlin.feature.home.ui.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity_MembersInjector;
import com.draradex.kotlin.feature.live.ui.LiveViewModel_HiltModules;
import com.draradex.kotlin.feature.live.ui.LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.play.ui.M3u8Purifier;
import com.draradex.kotlin.feature.play.ui.PlayActivity;
import com.draradex.kotlin.feature.play.ui.PlayActivity_MembersInjector;
import com.draradex.kotlin.feature.play.ui.PlayViewModel_HiltModules;
import com.draradex.kotlin.feature.play.ui.PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;
import com.draradex.kotlin.feature.push.ui.PushActivity;
import com.draradex.kotlin.feature.push.ui.PushViewModel_HiltModules;
import com.draradex.kotlin.feature.push.ui.PushViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.search.ui.FastSearchActivity;
import com.draradex.kotlin.feature.search.ui.FastSearchActivity_MembersInjector;
import com.draradex.kotlin.feature.search.ui.SearchActivity;
import com.draradex.kotlin.feature.search.ui.SearchActivity_MembersInjector;
import com.draradex.kotlin.feature.search.ui.SearchViewModel_HiltModules;
import com.draradex.kotlin.feature.search.ui.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;
import com.draradex.kotlin.feature.setting.ui.SettingActivity_MembersInjector;
import com.draradex.kotlin.feature.setting.ui.SettingViewModel_HiltModules;
import com.draradex.kotlin.feature.setting.ui.SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.draradex.kotlin.feature.splash.ui.SplashActivity;
import com.draradex.kotlin.feature.splash.ui.SplashActivity_MembersInjector;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

/**
 * Slot map used by the inject methods: slot0 PreferenceStore, slot1 SourceInfoProvider, slot3
 * OkHttpHelper, slot8 ControlManager, slot12 AppNavigator, slot13 VideoUpdateChecker, slot14
 * VodRepository, slot15 BackupRestorer, slot17 EpisodeCacheCleaner, slot19 PlayerHelper, slot20
 * SubtitleRepository, slot21 SearchHelper, and the holder field for ApiConfig. Each get() result
 * is cast to that type, so a slot holding any other type fails with ClassCastException at
 * injection time.
 */
public final class ActivityComponentImpl extends GeneratedActivityInjectors {
    /**
     * Public reference to this same component instance.
     */
    public final ActivityComponentImpl self = this;

    /**
     * Only stores the two holders and checks neither for null. A null singletonCImpl shows up as a
     * NullPointerException on the first inject call that reads a slot, and a null activityCImpl is
     * passed on unchanged to the view-model ProviderSwitch.
     */
    public ActivityComponentImpl(SettingsHolder singletonCImpl, LazyGraphHolder lazyGraphHolder) {
        this.singletonCImpl = singletonCImpl;
        this.activityCImpl = lazyGraphHolder;
    }

    /**
     * CollectActivity gets the source info provider from slot1 and the navigator from slot12.
     * injectHistoryActivity uses these same two slots plus slot13.
     */
    @Override
    public final void injectCollectActivity(CollectActivity collectActivity) {
        CollectActivity_MembersInjector.injectSourceInfoProvider(collectActivity, (SourceInfoProvider) this.singletonCImpl.slot1.get());
        CollectActivity_MembersInjector.injectNavigator(collectActivity, (AppNavigator) this.singletonCImpl.slot12.get());
    }

    /**
     * DetailActivity and DriveActivity take the same pair, the navigator from slot12 and
     * preferences from slot0, although their injector methods are named differently
     * (injectNavigator versus injectAppNavigator).
     */
    @Override
    public final void injectDetailActivity(DetailActivity detailActivity) {
        DetailActivity_MembersInjector.injectNavigator(detailActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        DetailActivity_MembersInjector.injectAppPreferences(detailActivity, (PreferenceStore) this.singletonCImpl.slot0.get());
    }

    /**
     * The slots are read again each time an instance is injected, so a recreated DriveActivity
     * goes through slot12 and slot0 once more.
     */
    @Override
    public final void injectDriveActivity(DriveActivity driveActivity) {
        DriveActivity_MembersInjector.injectAppNavigator(driveActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        DriveActivity_MembersInjector.injectAppPreferences(driveActivity, (PreferenceStore) this.singletonCImpl.slot0.get());
    }

    /**
     * FastSearchActivity takes only the navigator and the ApiConfig from holder. SearchActivity
     * below takes these plus the search helper, preferences and control manager.
     */
    @Override
    public final void injectFastSearchActivity(FastSearchActivity fastSearchActivity) {
        FastSearchActivity_MembersInjector.injectAppNavigator(fastSearchActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        FastSearchActivity_MembersInjector.injectApiConfig(fastSearchActivity, (ApiConfig) this.singletonCImpl.holder.get());
    }

    @Override
    public final void injectHistoryActivity(HistoryActivity historyActivity) {
        HistoryActivity_MembersInjector.injectSourceInfoProvider(historyActivity, (SourceInfoProvider) this.singletonCImpl.slot1.get());
        HistoryActivity_MembersInjector.injectNavigator(historyActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        HistoryActivity_MembersInjector.injectVideoUpdateChecker(historyActivity, (VideoUpdateChecker) this.singletonCImpl.slot13.get());
    }

    /**
     * HomeActivity draws on five providers. ApiConfig comes from the holder field rather than a
     * numbered slot, as it also does for the search and setting activities.
     */
    @Override
    public final void injectHomeActivity(HomeActivity homeActivity) {
        HomeActivity_MembersInjector.injectAppNavigator(homeActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        HomeActivity_MembersInjector.injectApiConfig(homeActivity, (ApiConfig) this.singletonCImpl.holder.get());
        HomeActivity_MembersInjector.injectAppPreferences(homeActivity, (PreferenceStore) this.singletonCImpl.slot0.get());
        HomeActivity_MembersInjector.injectVideoUpdateChecker(homeActivity, (VideoUpdateChecker) this.singletonCImpl.slot13.get());
        HomeActivity_MembersInjector.injectControlManager(homeActivity, (ControlManager) this.singletonCImpl.slot8.get());
    }

    /**
     * LivePlayActivity is the only activity here that receives the PlayerHelper from slot19.
     */
    @Override
    public final void injectLivePlayActivity(LivePlayActivity livePlayActivity) {
        LivePlayActivity_MembersInjector.injectAppPreferences(livePlayActivity, (PreferenceStore) this.singletonCImpl.slot0.get());
        LivePlayActivity_MembersInjector.injectPlayerHelper(livePlayActivity, (PlayerHelper) this.singletonCImpl.slot19.get());
    }

    /**
     * PlayActivity gets the subtitle repository from slot20 and a purifier from
     * createM3u8Purifier. It is the only inject method that builds an object instead of only
     * reading slots.
     */
    @Override
    public final void injectPlayActivity(PlayActivity playActivity) {
        PlayActivity_MembersInjector.injectSubtitleRepository(playActivity, (SubtitleRepository) this.singletonCImpl.slot20.get());
        // A new M3u8Purifier is made for every PlayActivity instance injected, so two play screens
        // do not share one through this path.
        PlayActivity_MembersInjector.injectM3u8Purifier(playActivity, createM3u8Purifier());
    }

    /**
     * Nothing is injected into PushActivity, but its view model is still registered in
     * getHiltInternalFactoryFactory.
     */
    @Override
    public final void injectPushActivity(PushActivity pushActivity) {
    }

    /**
     * Among these activities, SearchActivity is the only one that receives the SearchHelper in
     * slot21.
     */
    @Override
    public final void injectSearchActivity(SearchActivity searchActivity) {
        SearchActivity_MembersInjector.injectAppNavigator(searchActivity, (AppNavigator) this.singletonCImpl.slot12.get());
        SearchActivity_MembersInjector.injectApiConfig(searchActivity, (ApiConfig) this.singletonCImpl.holder.get());
        SearchActivity_MembersInjector.injectSearchHelper(searchActivity, (SearchHelper) this.singletonCImpl.slot21.get());
        SearchActivity_MembersInjector.injectAppPreferences(searchActivity, (PreferenceStore) this.singletonCImpl.slot0.get());
        SearchActivity_MembersInjector.injectControlManager(searchActivity, (ControlManager) this.singletonCImpl.slot8.get());
    }

    /**
     * SettingActivity receives the most dependencies, eight in all. Some injector names differ
     * from the types handed to them: injectCacheManager gets the EpisodeCacheCleaner from slot17,
     * injectRoomDataManger gets the VodRepository from slot14, and injectAppDataManager gets the
     * BackupRestorer from slot15.
     */
    @Override
    public final void injectSettingActivity(SettingActivity settingActivity) {
        SettingActivity_MembersInjector.injectApiConfig(settingActivity, (ApiConfig) this.singletonCImpl.holder.get());
        SettingActivity_MembersInjector.injectControlManager(settingActivity, (ControlManager) this.singletonCImpl.slot8.get());
        SettingActivity_MembersInjector.injectOkHttpHelper(settingActivity, (OkHttpHelper) this.singletonCImpl.slot3.get());
        SettingActivity_MembersInjector.injectCacheManager(settingActivity, (EpisodeCacheCleaner) this.singletonCImpl.slot17.get());
        SettingActivity_MembersInjector.injectVideoUpdateChecker(settingActivity, (VideoUpdateChecker) this.singletonCImpl.slot13.get());
        SettingActivity_MembersInjector.injectRoomDataManger(settingActivity, (VodRepository) this.singletonCImpl.slot14.get());
        SettingActivity_MembersInjector.injectAppDataManager(settingActivity, (BackupRestorer) this.singletonCImpl.slot15.get());
        SettingActivity_MembersInjector.injectNavigator(settingActivity, (AppNavigator) this.singletonCImpl.slot12.get());
    }

    /**
     * SplashActivity needs only the navigator from slot12.
     */
    @Override
    public final void injectSplashActivity(SplashActivity splashActivity) {
        SplashActivity_MembersInjector.injectNavigator(splashActivity, (AppNavigator) this.singletonCImpl.slot12.get());
    }

    /**
     * Builds the purifier from three singleton slots in constructor order: OkHttpHelper from
     * slot3, ControlManager from slot8 and PreferenceStore from slot0. Each call returns a new
     * purifier, while its three arguments come from the shared slots.
     */
    public final M3u8Purifier createM3u8Purifier() {
        return new M3u8Purifier((OkHttpHelper) this.singletonCImpl.slot3.get(), (ControlManager) this.singletonCImpl.slot8.get(), (PreferenceStore) this.singletonCImpl.slot0.get());
    }

    /**
     * Map from each view model's class key name to its provide() value, handed to Hilt's view-model
     * factory. Exactly 10 entries go in. Adding or removing a view model means changing the
     * expected size on both lines below as well as the put calls.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(10);
        // Keys are the class key names held by each view model's LazyMapKey class, and values are
        // the results of its KeyModule.provide(). buildOrThrow throws IllegalArgumentException if
        // two puts share a key.
        builder.put(CollectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CollectViewModel_HiltModules.KeyModule.provide());
        builder.put(DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DetailViewModel_HiltModules.KeyModule.provide());
        builder.put(DriveViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DriveViewModel_HiltModules.KeyModule.provide());
        builder.put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide());
        builder.put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide());
        builder.put(LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveViewModel_HiltModules.KeyModule.provide());
        builder.put(PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayViewModel_HiltModules.KeyModule.provide());
        builder.put(PushViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PushViewModel_HiltModules.KeyModule.provide());
        builder.put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide());
        builder.put(SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingViewModel_HiltModules.KeyModule.provide());
        // The key map is looked up by class, and each view model is built by a view-model
        // component that a ProviderSwitch builds from both graph holders.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(builder.buildOrThrow()), new ProviderSwitch(this.singletonCImpl, this.activityCImpl, 11));
    }

    /**
     * The view-model factory passes activityCImpl and 11 to ProviderSwitch. This method instead
     * passes the component itself with ProviderSwitch.FRAGMENT, so fragment setup sees this object
     * rather than the LazyGraphHolder.
     */
    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Returns a new ProviderSwitch on every call, and nothing is cached here.
        return new ProviderSwitch(this.singletonCImpl, this, ProviderSwitch.FRAGMENT);
    }

    /**
     * Source of every activity dependency: each inject method that injects anything, and
     * createM3u8Purifier, reads from it.
     */
    public final SettingsHolder singletonCImpl;
    /**
     * Used only when building the view-model factory. None of the inject methods touch it.
     */
    public final LazyGraphHolder activityCImpl;

}
