/*
 * Fills PlayService.controlManager from a Provider. create wraps the provider. Each injectMembers
 * call takes one ControlManager from provider.get() and stores it through the static
 * injectControlManager, which writes the public field directly. Whether repeated calls share one
 * instance depends on the provider.
 */
package com.draradex.kotlin.core.server;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayService_MembersInjector implements MembersInjector {
    private final Provider controlManagerProvider;

    private PlayService_MembersInjector(Provider controlManagerProvider) {
        this.controlManagerProvider = controlManagerProvider;
    }

    public void injectMembers(PlayService instance) {
        // The raw Provider is untyped, so the value is cast and throws ClassCastException if it is
        // not a ControlManager.
        injectControlManager(instance, (ControlManager) controlManagerProvider.get());
    }

    public static MembersInjector create(Provider controlManagerProvider) {
        return new PlayService_MembersInjector(controlManagerProvider);
    }

    public static void injectControlManager(PlayService instance, ControlManager controlManager) {
        instance.controlManager = controlManager;
    }

    /**
     * Untyped overload for MembersInjector. It fails with ClassCastException for anything other
     * than a PlayService.
     */
    public void injectMembers(Object instance) {
        injectMembers((PlayService) instance);
    }
}
