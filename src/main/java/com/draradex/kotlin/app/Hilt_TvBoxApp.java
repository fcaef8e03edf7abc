/*
 * Provides the Application base that owns the Hilt application component manager and injects
 * TvBoxApp's fields once, before the platform's onCreate work runs. The manager is built with this
 * application, and generatedComponent hands back the component it holds.
 */
package com.draradex.kotlin.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.AppEntryPoint;
import unnamed.MultiTypeHolder;

public abstract class Hilt_TvBoxApp extends Application implements GeneratedComponentManagerHolder {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new MultiTypeHolder(7, this));

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override // android.app.Application
    public void onCreate() {
        // The flag makes injection run at most once per instance, even if onCreate is invoked
        // again.
        if (!this.injected) {
            this.injected = true;
            AppEntryPoint entryPoint = (AppEntryPoint) this.componentManager.generatedComponent();
            // The cast assumes the runtime class is TvBoxApp; any other subclass would throw
            // ClassCastException here.
            entryPoint.injectTvBoxApp((TvBoxApp) this);
        }
        // Injection precedes super.onCreate, so subclass code that runs after this call already
        // has its injected fields set.
        super.onCreate();
    }
}
