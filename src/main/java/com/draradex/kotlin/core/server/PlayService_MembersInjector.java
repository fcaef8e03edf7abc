package com.draradex.kotlin.core.server;

import unnamed.fe2;
import unnamed.ip1;

/**
 * Sets PlayService.controlManager from the provider. A fresh get() is made for each injected
 * instance.
 */
public final class PlayService_MembersInjector implements ip1 {
    private final fe2 controlManagerProvider;

    private PlayService_MembersInjector(fe2 controlManagerProvider) {
        this.controlManagerProvider = controlManagerProvider;
    }

    public void injectMembers(PlayService instance) {
        injectControlManager(instance, (ControlManager) controlManagerProvider.get());
    }

    public static ip1 create(fe2 controlManagerProvider) {
        return new PlayService_MembersInjector(controlManagerProvider);
    }

    public static void injectControlManager(PlayService instance, ControlManager controlManager) {
        instance.controlManager = controlManager;
    }

    /**
     * Untyped overload for the ip1 interface. It fails with ClassCastException for anything other
     * than a PlayService.
     */
    public void injectMembers(Object instance) {
        injectMembers((PlayService) instance);
    }
}
