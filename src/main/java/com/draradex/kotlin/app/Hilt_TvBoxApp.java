package com.draradex.kotlin.app;

import android.app.Application;

import unnamed.AppComponentManager;
import unnamed.AppEntryPoint;
import unnamed.ComponentHolder;
import unnamed.MultiTypeHolder;
import unnamed.PreferenceStore;
import unnamed.SettingsHolder;

public abstract class Hilt_TvBoxApp extends Application implements ComponentHolder {
    public boolean injected = false;
    public final AppComponentManager componentManager = new AppComponentManager(new MultiTypeHolder(7, this));

    @Override // unnamed.ComponentHolder
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override // android.app.Application
    public void onCreate() {
        // The flag makes injection run once. It runs before super.onCreate, so the preferences are
        // set before TvBoxApp uses them.
        if (!this.injected) {
            this.injected = true;
            // This cast requires that the instance is a TvBoxApp.
            AppEntryPoint entryPoint = (AppEntryPoint) this.componentManager.generatedComponent();
            ((TvBoxApp) this).preferences = (PreferenceStore) ((SettingsHolder) entryPoint).preferencesProvider.get();
        }
        super.onCreate();
    }
}
