package com.github.ralmelia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the crawler SDK: holds the application context that spiders and the SDK helpers
 * use. The app calls {@link #set(Context)} once in Application.onCreate.
 */
public final class Init {

    private static volatile Context context;
    private static volatile Handler handler;

    private Init() {
    }

    /**
     * Keeps the application context (never an activity), so holding it for the process lifetime
     * leaks nothing.
     */
    public static void set(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Null until {@link #set(Context)} has run.
     */
    public static Context context() {
        return context;
    }

    /**
     * Runs the task on the main thread; before {@link #set(Context)} it runs in place.
     */
    public static void post(Runnable runnable) {
        Handler h = handler;
        if (h == null) runnable.run();
        else h.post(runnable);
    }
}
