/*
 * Supplies Hilt's view-model factory with a class-keyed map of ten providers and an empty assisted
 * map. The constructor makes each provider once and hands it the shared component and this holder,
 * after component, retained and handle are assigned. Each call to getHiltViewModelMap then builds
 * a new map over those same provider objects, so the map is rebuilt on each call while the
 * providers stay the same.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.draradex.kotlin.feature.collect.ui.CollectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.detail.ui.DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.history.ui.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.home.ui.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.live.ui.LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.play.ui.PlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.push.ui.PushViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.search.ui.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.draradex.kotlin.feature.setting.ui.SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

/**
 * The view-model component: HiltViewModelFactory builds one per view model it creates, over the
 * saved-state handle of that view model, and asks it for the provider registered under the view
 * model's class. Each provider is a ViewModelFactory that builds a new view model from the
 * singleton's providers and this handle.
 */
public final class ViewModelHolder implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, Bindable {
    /**
     * Passed to every ViewModelFactory; retained and handle are kept here because the factories
     * receive this holder rather than these values.
     */
    public final SettingsHolder component;
    public final LazyGraphHolder retained;
    public final SavedStateHandle handle;
    /**
     * One provider per view model, created once in the constructor and reused by every map
     * getHiltViewModelMap builds.
     */
    public final Provider collectViewModelProvider;
    public final Provider detailViewModelProvider;
    public final Provider driveViewModelProvider;
    public final Provider historyViewModelProvider;
    public final Provider homeViewModelProvider;
    public final Provider liveViewModelProvider;
    public final Provider playViewModelProvider;
    public final Provider pushViewModelProvider;
    public final Provider searchViewModelProvider;
    public final Provider settingViewModelProvider;

    public ViewModelHolder(SettingsHolder component, LazyGraphHolder retained, SavedStateHandle handle) {
        this.component = component;
        this.retained = retained;
        this.handle = handle;
        // The ids follow ViewModelFactory's cases.
        this.collectViewModelProvider = new ViewModelFactory(component, this, 0);
        // Each id is distinct and pairs with the field it is stored in. If an id were changed
        // without changing ViewModelFactory, the key for one class would build another class's
        // view model.
        this.detailViewModelProvider = new ViewModelFactory(component, this, 1);
        this.driveViewModelProvider = new ViewModelFactory(component, this, 2);
        this.historyViewModelProvider = new ViewModelFactory(component, this, 3);
        this.homeViewModelProvider = new ViewModelFactory(component, this, 4);
        this.liveViewModelProvider = new ViewModelFactory(component, this, 5);
        this.playViewModelProvider = new ViewModelFactory(component, this, 6);
        this.pushViewModelProvider = new ViewModelFactory(component, this, 7);
        this.searchViewModelProvider = new ViewModelFactory(component, this, 8);
        this.settingViewModelProvider = new ViewModelFactory(component, this, 9);
    }

    /**
     * Keyed by class name and looked up by class; its keys are the same 10 view models that
     * ActivityComponentImpl lists as Hilt view models.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // The expected size matches the ten puts below. buildOrThrow throws
        // IllegalArgumentException if two key names are equal, so a duplicated key fails here
        // instead of one provider silently replacing another.
        ImmutableMap.Builder<String, Provider<ViewModel>> builder = ImmutableMap.builderWithExpectedSize(10);
        // Keys are the class-name strings the LazyMapKey classes hold, not Class objects.
        // LazyClassKeyMap.of below lets callers look them up by Class.
        builder.put(CollectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.collectViewModelProvider);
        builder.put(DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.detailViewModelProvider);
        builder.put(DriveViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.driveViewModelProvider);
        builder.put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.historyViewModelProvider);
        builder.put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.homeViewModelProvider);
        builder.put(LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.liveViewModelProvider);
        builder.put(PlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.playViewModelProvider);
        builder.put(PushViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.pushViewModelProvider);
        builder.put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.searchViewModelProvider);
        builder.put(SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, this.settingViewModelProvider);
        // A lookup by a Class is matched against these names, so a class whose name is not among
        // the ten keys gets no provider.
        return LazyClassKeyMap.of(builder.buildOrThrow());
    }

    /**
     * No view model here takes assisted arguments.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // The returned map is immutable, so trying to add to it throws
        // UnsupportedOperationException.
        return ImmutableMap.of();
    }
}
