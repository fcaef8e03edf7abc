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

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire leaves it out unless it is named with -Dtest=StartApp).
 * Robolectric creates the Application from the manifest; this starts the manifest's MAIN/LAUNCHER activity as a
 * launcher does, lets the app go on for a while (following the activities it starts) and prints what the screen
 * shows: the activity, its visible texts and list items.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        Activity activity = launch(intent);
        long seconds = Long.getLong("start.seconds", 5);
        for (int i = 0; activity != null && i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity started = launch(next);
                if (started != null) activity = started;
            }
        }
        if (activity != null) print(activity);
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
