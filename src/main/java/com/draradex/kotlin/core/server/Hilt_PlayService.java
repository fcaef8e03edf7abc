/*
 * Lazily creates one Hilt ServiceComponentManager per service, and in onCreate uses its generated
 * component to inject the PlayService before the framework's onCreate runs. The injected flag
 * stops repeated inject calls from injecting twice.
 */
package com.draradex.kotlin.core.server;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_PlayService extends Service implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets threads skip the lock once the manager
        // exists, and the second check under the lock stops two racing threads from each creating
        // one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PlayService_GeneratedInjector) generatedComponent()).injectPlayService((PlayService) this);
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
