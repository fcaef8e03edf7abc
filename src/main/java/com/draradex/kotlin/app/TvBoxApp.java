/*
 * Application entry that, once injection has set the preference store, publishes itself and that
 * store through static fields and seeds default settings only where a key is absent. It then sets
 * up screen-size adaptation, a library init and EPG loading, each in its own try block so a
 * failure is logged and the later steps still run. Last, it starts a background thread when
 * casting is enabled.
 */
package com.draradex.kotlin.app;

import android.os.Handler;
import android.os.Looper;

import com.github.ralmelia.Init;
import com.github.ralmelia.crawler.SuicideGuard;
import com.p2p.P2PClass;
import com.draradex.kotlin.core.common.LOG;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DispatchRunnable;
import unnamed.PreferenceStore;
import unnamed.EpgDataLoader;

public final class TvBoxApp extends Hilt_TvBoxApp {
    public static volatile TvBoxApp instance;
    public static volatile P2PClass p2pClient;
    public static volatile String sessionTag = "";
    public PreferenceStore preferences;

    /**
     * Throws Kotlin's uninitialized-property exception when injection has not yet set the store.
     */
    public final PreferenceStore getPreferences() {
        PreferenceStore preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            // Unreachable: the call above always throws.
            throw null;
        }
        return preferences;
    }

    public final void putDefault(Object value, String key) {
        // Existing keys are left untouched, so values the user changed survive restarts; only
        // missing keys get the default.
        if (getPreferences().values.containsKey(key)) {
            return;
        }
        getPreferences().saveValueAsync(value, key);
    }

    @Override
    public final void onCreate() {
        // Must stay first: the parent onCreate performs the injection that sets preferences, and
        // getPreferences throws without it.
        super.onCreate();
        instance = this;
        SuicideGuard.INSTANCE.install();
        PreferenceStore.instance = getPreferences();
        PreferenceStore.preferences = getPreferences();
        putDefault(Boolean.TRUE, "show_source");
        putDefault(1, "home_rec");
        putDefault(0, "home_num");
        putDefault(Boolean.TRUE, "show_preview");
        putDefault(0, "play_scale");
        putDefault(0, "background_play_type");
        putDefault(0, "language");
        putDefault(0, "theme_select");
        putDefault(1, "search_view");
        putDefault(0, "doh_url");
        putDefault(Boolean.TRUE, "cast_enable");
        try {
            // Switches size adaptation to millimetre subunits with dp and sp scaling turned off.
            AutoSizeConfig.getInstance().setCustomFragment(true).getUnitsManager().setSupportDP(false).setSupportSP(false).setSupportSubunits(Subunits.MM);
        } catch (Throwable th) {
            LOG.e(th);
        }
        try {
            Init.set(this);
        } catch (Throwable th) {
            LOG.e(th);
        }
        try {
            EpgDataLoader.INSTANCE.loadEpgData(this);
        } catch (Throwable th) {
            LOG.e(th);
        }
        PreferenceStore store = getPreferences();
        Object castEnable = store.values.get("cast_enable");
        // A missing key counts as enabled; a stored value that is not a Boolean would make this
        // cast throw.
        if ((Boolean) (castEnable != null ? castEnable : Boolean.TRUE)) {
            // The handler is created on the main looper before the worker thread starts.
            Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new DispatchRunnable(this, handler, 14)).start();
        }
    }
}
