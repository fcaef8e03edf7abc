package com.github.ralmelia.crawler;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallTask;

/**
 * Starts a site's spider: runs its init with the site's "ext" on a worker thread and waits a
 * bounded time, so a script or jar that hangs in init cannot stall config loading.
 */
public final class SpiderApi {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "spider-init");
        thread.setDaemon(true);
        return thread;
    });

    public final Context context;
    public final Spider spider;

    public SpiderApi(Context context, Spider spider) {
        this.context = context;
        this.spider = spider;
    }

    /**
     * True when init finished without error within timeoutMs. On a timeout the init goes on in the
     * background and the spider is used as it is.
     */
    public boolean init(JsonElement ext, long timeoutMs) {
        Future<?> future = EXECUTOR.submit(new ApiCallTask(this, ext, 2));
        try {
            return Boolean.TRUE.equals(future.get(timeoutMs, TimeUnit.MILLISECONDS));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The init task (ApiCallTask kind 2): Boolean.TRUE when init returned, FALSE when it threw.
     */
    public static Object a(SpiderApi api, JsonElement ext) {
        try {
            api.spider.init(api.context, extText(ext));
            return Boolean.TRUE;
        } catch (Throwable e) {
            return Boolean.FALSE;
        }
    }

    /**
     * A text ext is passed as its text, an object or array as its JSON, and a missing one as "".
     */
    public static String extText(JsonElement ext) {
        if (ext == null || ext.isJsonNull()) return "";
        if (ext.isJsonPrimitive()) return ext.getAsString();
        return ext.toString();
    }
}
