/*
 * Provider that builds one of ten view models on each get call, chosen by the id fixed at
 * construction. Dependencies come from the SettingsHolder's provider slots and its owner's
 * context. holder.handle from the ViewModelHolder is passed to the view models that take it. Each
 * slot is used for one type in every case: slot14 for VodRepository, slot0 for PreferenceStore,
 * slot3 for OkHttpHelper, slot13 for VideoUpdateChecker, slot8 for ControlManager, and
 * component.holder for ApiConfig.
 */
package unnamed;

import com.draradex.kotlin.core.player.PlayerHelper;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.core.spider.CmsApi;
import com.draradex.kotlin.core.spider.SearchHelper;
import com.draradex.kotlin.feature.collect.ui.CollectViewModel;
import com.draradex.kotlin.feature.detail.ui.DetailViewModel;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel;
import com.draradex.kotlin.feature.history.ui.HistoryViewModel;
import com.draradex.kotlin.feature.home.ui.HomeViewModel;
import com.draradex.kotlin.feature.live.ui.LiveViewModel;
import com.draradex.kotlin.feature.play.ui.PlayViewModel;
import com.draradex.kotlin.feature.push.ui.PushViewModel;
import com.draradex.kotlin.feature.search.ui.SearchViewModel;
import com.draradex.kotlin.feature.setting.ui.SettingViewModel;

import dagger.hilt.android.internal.Contexts;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final SettingsHolder component;
    public final ViewModelHolder holder;
    public final int id;

    public ViewModelFactory(SettingsHolder component, ViewModelHolder holder, int id) {
        this.component = component;
        this.holder = holder;
        this.id = id;
    }

    @Override
    public final Object get() {
        // The fields are read into locals once. Each call constructs a new view model, while
        // whether its dependencies are shared depends on what each slot provider returns.
        ViewModelHolder holder = this.holder;
        SettingsHolder component = this.component;
        int id = this.id;
        switch (id) {
            // Every cast must match what its slot provider yields. A wrong pairing only surfaces
            // as ClassCastException when that id is requested.
            case 0:
                return new CollectViewModel(
                        component.owner.context,
                        (VodRepository) component.slot14.get(),
                        holder.handle);
            // Detail and Home take no holder.handle, unlike Collect, Drive, History, Play and
            // Push.
            case 1:
                return new DetailViewModel(
                        (ApiConfig) component.holder.get(),
                        (PreferenceStore) component.slot0.get(),
                        (VodRepository) component.slot14.get(),
                        (CmsApi) component.slot11.get(),
                        (SearchHelper) component.slot21.get());
            case 2:
                return new DriveViewModel(
                        (VodRepository) component.slot14.get(),
                        (DriveClient) component.slot22.get(),
                        (PreferenceStore) component.slot0.get(),
                        holder.handle);
            case 3:
                return new HistoryViewModel(
                        component.owner.context,
                        (VodRepository) component.slot14.get(),
                        (EpisodeCacheCleaner) component.slot17.get(),
                        (VideoUpdateChecker) component.slot13.get(),
                        holder.handle);
            case 4:
                return new HomeViewModel(
                        (ApiConfig) component.holder.get(),
                        (PreferenceStore) component.slot0.get());
            case 5:
                return new LiveViewModel(
                        component.owner.context,
                        (ApiConfig) component.holder.get(),
                        (PreferenceStore) component.slot0.get(),
                        (OkHttpHelper) component.slot3.get());
            // Play takes the most arguments, nine, including both the Application obtained through
            // Hilt's Contexts helper and the plain context.
            case 6:
                return new PlayViewModel(
                        Contexts.getApplication(component.owner.context),
                        component.owner.context,
                        (PreferenceStore) component.slot0.get(),
                        (VodRepository) component.slot14.get(),
                        (VideoUpdateChecker) component.slot13.get(),
                        (PlayerHelper) component.slot19.get(),
                        (ParseRepository) component.slot23.get(),
                        (ControlManager) component.slot8.get(),
                        holder.handle);
            // Push needs only the ControlManager and holder.handle.
            case 7:
                return new PushViewModel(
                        (ControlManager) component.slot8.get(),
                        holder.handle);
            case 8:
                return new SearchViewModel(
                        component.owner.context,
                        (ApiConfig) component.holder.get(),
                        (PreferenceStore) component.slot0.get(),
                        (SearchPresenter) component.slot24.get(),
                        (SearchHelper) component.slot21.get(),
                        (CmsApi) component.slot11.get(),
                        (OkHttpHelper) component.slot3.get());
            case 9:
                return new SettingViewModel(
                        (PreferenceStore) component.slot0.get(),
                        (ApiConfig) component.holder.get(),
                        (OkHttpHelper) component.slot3.get(),
                        (VideoUpdateChecker) component.slot13.get());
            // Any id outside 0 to 9 ends here, with the id as the AssertionError message.
            default:
                throw new AssertionError(id);
        }
    }
}
