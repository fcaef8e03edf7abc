/*
 * Hilt injector that gives a PlayService its ControlManager, taken from the SettingsHolder
 * component's slot8 provider, through PlayService_MembersInjector.
 */
package unnamed;

import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.server.PlayService;
import com.draradex.kotlin.core.server.PlayService_GeneratedInjector;
import com.draradex.kotlin.core.server.PlayService_MembersInjector;

import dagger.hilt.internal.GeneratedComponent;

public final class PlayServiceInjector implements PlayService_GeneratedInjector, GeneratedComponent, Bindable {
    public final SettingsHolder component;

    public PlayServiceInjector(SettingsHolder settingsHolder) {
        this.component = settingsHolder;
    }

    @Override
    public void injectPlayService(PlayService playService) {
        SettingsHolder settingsHolder = this.component;
        // slot8.get() runs on every injection, and its result is cast to ControlManager, so any
        // other type there throws ClassCastException.
        PlayService_MembersInjector.injectControlManager(playService, (ControlManager) settingsHolder.slot8.get());
    }
}
