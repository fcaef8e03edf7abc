/*
 * Builds ControlManager instances for Dagger: create stores three providers, and each get call
 * pulls a Context, ServerHost and PreferenceStore from them and hands them to newInstance, which
 * calls the ControlManager constructor.
 */
package com.draradex.kotlin.core.server;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.PreferenceStore;

public final class ControlManager_Factory implements Factory {
    private final Provider contextProvider;
    private final Provider hostProvider;
    private final Provider preferencesProvider;

    private ControlManager_Factory(Provider contextProvider, Provider hostProvider,
            Provider preferencesProvider) {
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ControlManager get() {
        // The providers are raw types, so each value is cast here; a provider that returns the
        // wrong type fails at this point with ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (ServerHost) this.hostProvider.get(),
                (PreferenceStore) this.preferencesProvider.get());
    }

    public static ControlManager_Factory create(Provider contextProvider,
            Provider hostProvider, Provider preferencesProvider) {
        return new ControlManager_Factory(contextProvider, hostProvider, preferencesProvider);
    }

    /**
     * Lets a caller that already holds all three dependencies build a ControlManager without going
     * through providers.
     */
    public static ControlManager newInstance(Context context, ServerHost host, PreferenceStore preferences) {
        return new ControlManager(context, host, preferences);
    }
}
