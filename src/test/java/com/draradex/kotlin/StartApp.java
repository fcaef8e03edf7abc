package com.draradex.kotlin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cmsserver.CmsServer;
import unnamed.PreferenceStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire leaves it out unless it is named with -Dtest=StartApp).
 * Robolectric creates the Application from the manifest; this starts the manifest's MAIN/LAUNCHER activity as a
 * launcher does, lets the app go on for a while (following the activities it starts) and prints what the screen
 * shows: the activity, its visible texts and list items.
 * Options (system properties): start.cms=true serves the stand-in config and CMS API (stubs/cmsserver) on
 * 127.0.0.1 and points the api_url preference at it; start.prefs=key=value,... sets preferences first;
 * start.seconds=N lets the app run N seconds (default 5).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        CmsServer cms = null;
        if (Boolean.getBoolean("start.cms")) {
            try {
                cms = CmsServer.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            setPreference("api_url", cms.configUrl());
        }
        for (String pair : System.getProperty("start.prefs", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) setPreference(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        Activity activity = launch(intent);
        long seconds = Long.getLong("start.seconds", 5);
        for (int i = 0; activity != null && i < seconds * 10; i++) {
            Thread.sleep(100); // background work (network, disk) runs on real threads
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity started = launch(next);
                if (started != null) activity = started;
            }
        }
        if (activity != null) print(activity);
        if (cms != null) cms.stop();
    }

    private static void setPreference(String key, String value) {
        if (PreferenceStore.instance == null) {
            System.out.println("missing: no preference store (the Application did not create one)");
            return;
        }
        PreferenceStore.instance.saveValueAsync(value, key);
        System.out.println("preference: " + key + " = " + value);
    }

    private static Activity launch(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        System.out.println("starting: " + name);
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("missing: " + name + " is not in the build yet");
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        walk(root, "  ");
    }

    private static void walk(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(indent + "text: " + text);
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            System.out.println(indent + "list: " + (adapter == null ? 0 : adapter.getItemCount()) + " items");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), indent);
        }
    }
}
