/*
 * Builds PlayViewModel instances for the dependency injection graph from nine javax.inject
 * Providers. create stores the providers unresolved, and each get() call asks every provider for a
 * value and passes them in a fixed order to newInstance, which calls the PlayViewModel
 * constructor. Each get() therefore makes a new view model. newInstance can also be called
 * directly with ready objects.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.draradex.kotlin.core.player.PlayerHelper;
import com.draradex.kotlin.core.server.ControlManager;

import javax.inject.Provider;

import unnamed.ParseRepository;
import unnamed.PreferenceStore;
import unnamed.VideoUpdateChecker;
import unnamed.VodRepository;

public final class PlayViewModel_Factory implements Provider<PlayViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<Context> contextProvider;

    private final Provider<PreferenceStore> appPreferencesProvider;

    private final Provider<VodRepository> roomDataMangerProvider;

    private final Provider<VideoUpdateChecker> videoUpdateCheckerProvider;

    private final Provider<PlayerHelper> playerHelperProvider;

    private final Provider<ParseRepository> playResolverProvider;

    private final Provider<ControlManager> controlManagerProvider;

    private final Provider<SavedStateHandle> savedStateHandleProvider;

    /**
     * Private so instances come only through create; the providers are kept as-is and read only in
     * get().
     */
    private PlayViewModel_Factory(Provider<Application> applicationProvider,
                                  Provider<Context> contextProvider,
                                  Provider<PreferenceStore> appPreferencesProvider,
                                  Provider<VodRepository> roomDataMangerProvider,
                                  Provider<VideoUpdateChecker> videoUpdateCheckerProvider,
                                  Provider<PlayerHelper> playerHelperProvider,
                                  Provider<ParseRepository> playResolverProvider,
                                  Provider<ControlManager> controlManagerProvider,
                                  Provider<SavedStateHandle> savedStateHandleProvider) {
        this.applicationProvider = applicationProvider;
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.roomDataMangerProvider = roomDataMangerProvider;
        this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
        this.playerHelperProvider = playerHelperProvider;
        this.playResolverProvider = playResolverProvider;
        this.controlManagerProvider = controlManagerProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
    }

    @Override
    public PlayViewModel get() {
        // Providers are queried again on every call, in constructor parameter order, so whether
        // values are shared between view models depends on each provider's own scoping.
        return newInstance(applicationProvider.get(), contextProvider.get(), appPreferencesProvider.get(), roomDataMangerProvider.get(), videoUpdateCheckerProvider.get(), playerHelperProvider.get(), playResolverProvider.get(), controlManagerProvider.get(), savedStateHandleProvider.get());
    }

    /**
     * Only public way to build the factory; it wraps the providers without resolving any of them.
     */
    public static PlayViewModel_Factory create(Provider<Application> applicationProvider, Provider<Context> contextProvider, Provider<PreferenceStore> appPreferencesProvider, Provider<VodRepository> roomDataMangerProvider, Provider<VideoUpdateChecker> videoUpdateCheckerProvider, Provider<PlayerHelper> playerHelperProvider, Provider<ParseRepository> playResolverProvider, Provider<ControlManager> controlManagerProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
        return new PlayViewModel_Factory(applicationProvider, contextProvider, appPreferencesProvider, roomDataMangerProvider, videoUpdateCheckerProvider, playerHelperProvider, playResolverProvider, controlManagerProvider, savedStateHandleProvider);
    }

    /**
     * Argument order must match the PlayViewModel constructor exactly, since get() and any direct
     * caller rely on it.
     */
    public static PlayViewModel newInstance(Application app, Context context, PreferenceStore appPreferences, VodRepository roomManger, VideoUpdateChecker videoUpdateChecker, PlayerHelper playerHelper, ParseRepository playResolver, ControlManager controlManager, SavedStateHandle savedStateHandle) {
        return new PlayViewModel(app, context, appPreferences, roomManger, videoUpdateChecker, playerHelper, playResolver, controlManager, savedStateHandle);
    }
}
