/*
 * Runs the receiving side of casting and relays the sending side. One CastBridge exists per
 * process, created lazily by Companion.getInstance with double-checked locking on a volatile
 * field. startCastServer, stopCastServer and isCastServerRunning share the server field under the
 * instance lock, while the listener is a volatile field that may be swapped at any time and is
 * read once per incoming request. Each send method wraps its CastCallback in a CallbackFunction
 * with a distinct index for CastManager, and the static on...Result methods turn a success flag
 * into onSuccess or onError.
 */
package com.draradex.kotlin.core.server.cast;

import android.content.Context;
import android.os.Build;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.cast.model.CastData;
import com.draradex.kotlin.core.server.cast.model.CastDevice;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import unnamed.CallbackFunction;
import unnamed.PreferenceStore;

/**
 * This box as a cast target: a small HTTP server on CAST_PORT that takes play / pause / resume /
 * seek / stop from other boxes and hands them to the CastListener, answers status requests from
 * it, and describes this box to DeviceDiscovery. The sending side (play ... seek) goes through
 * CastManager and reports to a CastCallback.
 */
public final class CastBridge {
    /**
     * A fixed port of its own, apart from the control server's; startCastServer does not try other
     * ports.
     */
    public static final int CAST_PORT = 9898;
    public static final String PATH_INFO = "/cast/info";
    public static final String PATH_PLAY = "/cast/play";
    public static final String PATH_PAUSE = "/cast/pause";
    public static final String PATH_RESUME = "/cast/resume";
    public static final String PATH_SEEK = "/cast/seek";
    public static final String PATH_STOP = "/cast/stop";
    public static final String PATH_STATUS = "/cast/status";

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built object.
     */
    private static volatile CastBridge instance;

    private final Context context;
    /**
     * Volatile because it is set from app threads and read on the cast server's worker threads;
     * while it is null every command answers success false.
     */
    private volatile CastListener castListener;
    /**
     * Guarded by this object's lock; read and written only in the synchronized methods.
     */
    private CastServer server;

    private CastBridge(Context context) {
        // Keeps the application context when there is one, so the process-wide singleton does not
        // hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static final CastBridge getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public interface CastListener {
        void onReceivePause();

        void onReceivePlay(CastData data);

        void onReceiveResume();

        void onReceiveSeek(long position);

        void onReceiveStop();

        /**
         * Called for /cast/status; a null answer is sent as an empty CastData.
         */
        CastData onStatusRequested();
    }

    /**
     * Outcome of one command sent to another box.
     */
    public interface CastCallback {
        void onSuccess();

        void onError(String message);
    }

    public final void setCastListener(CastListener listener) {
        this.castListener = listener;
    }

    public final synchronized boolean isCastServerRunning() {
        return server != null && server.isAlive();
    }

    /**
     * Listens on all interfaces on CAST_PORT, so other boxes on the LAN can reach it. Does
     * nothing when already running; a port that cannot be bound throws.
     */
    public final synchronized void startCastServer() throws IOException {
        // An instance that stopped on its own is replaced by a new one rather than restarted.
        if (server != null && server.isAlive()) {
            return;
        }
        CastServer candidate = new CastServer();
        try {
            // start() binds the port; when it fails the server field is left as it was.
            candidate.start();
        } catch (IOException e) {
            // Stops the candidate before rethrowing, so the caller still sees the IOException.
            candidate.stop();
            throw e;
        }
        server = candidate;
        LOG.i("CastBridge", "cast server started on port " + CAST_PORT);
    }

    public final synchronized void stopCastServer() {
        if (server != null) {
            server.stop();
            // Cleared so the next startCastServer builds a new instance.
            server = null;
        }
    }

    public final void play(CastDevice device, CastData data, CastCallback callback) {
        // Returns at once; the outcome comes later through the CallbackFunction, and the five send
        // methods use indexes 0 to 4.
        CastManager.getInstance(context).castToDevice(device, data, new CallbackFunction(callback, 0));
    }

    public final void pause(CastDevice device, CastCallback callback) {
        CastManager.getInstance(context).pause(device, new CallbackFunction(callback, 1));
    }

    public final void resume(CastDevice device, CastCallback callback) {
        CastManager.getInstance(context).resume(device, new CallbackFunction(callback, 2));
    }

    public final void stop(CastDevice device, CastCallback callback) {
        CastManager.getInstance(context).stop(device, new CallbackFunction(callback, 3));
    }

    public final void seek(CastDevice device, long position, CastCallback callback) {
        CastManager.getInstance(context).seek(device, position, new CallbackFunction(callback, 4));
    }

    public static final Object onPlayResult(CastCallback callback, boolean success) {
        return report(callback, success, "play");
    }

    public static final Object onPauseResult(CastCallback callback, boolean success) {
        return report(callback, success, "pause");
    }

    public static final Object onResumeResult(CastCallback callback, boolean success) {
        return report(callback, success, "resume");
    }

    public static final Object onStopResult(CastCallback callback, boolean success) {
        return report(callback, success, "stop");
    }

    public static final Object onSeekResult(CastCallback callback, boolean success) {
        return report(callback, success, "seek");
    }

    /**
     * A null callback is allowed and skipped; a failure message names the command, e.g. "cast seek
     * failed". Unit.INSTANCE is returned whatever the outcome.
     */
    private static Object report(CastCallback callback, boolean success, String command) {
        if (callback != null) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onError("cast " + command + " failed");
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The name other boxes list: the one set in the cast settings, else the model name.
     */
    private String deviceName() {
        // Read on every /cast/info request, so a renamed box shows up at the next scan. Example: "
        // Living Room " gives "Living Room"; a blank value gives Build.MODEL.
        String name = PreferenceStore.getInstance(context).getString("cast_device_name", Build.MODEL);
        return name == null || name.trim().isEmpty() ? Build.MODEL : name.trim();
    }

    /**
     * Made once and kept, so a box keeps its id across restarts and scans.
     */
    private String deviceId() {
        PreferenceStore preferences = PreferenceStore.getInstance(context);
        String id = preferences.getString("cast_device_id", "");
        // Created on the first request only and stored with saveValueAsync; later calls read the
        // stored value.
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preferences.saveValueAsync(id, "cast_device_id");
        }
        return id;
    }

    private final class CastServer extends NanoHTTPD {
        CastServer() {
            super(CAST_PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String path = session.getUri();
            Map<String, String> files = new HashMap<>();
            try {
                // parseBody must run before getParms so a POST's form fields are in params; a raw
                // JSON body lands in files under postData.
                if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                    session.parseBody(files);
                }
                Map<String, String> params = session.getParms();
                // Read once so a listener cleared during the request cannot become a null call
                // further down.
                CastListener listener = castListener;
                switch (path) {
                    case PATH_INFO: {
                        JSONObject info = new JSONObject();
                        info.put("type", "tvbox");
                        info.put("name", deviceName());
                        info.put("deviceId", deviceId());
                        // The port actually bound, which is CAST_PORT.
                        info.put("port", getListeningPort());
                        return json(Response.Status.OK, info);
                    }
                    case PATH_STATUS: {
                        // Without a listener the reply is {"success":false} instead of a status
                        // object.
                        if (listener == null) return result(false);
                        CastData status = listener.onStatusRequested();
                        return json(Response.Status.OK, (status != null ? status : new CastData()).toJson());
                    }
                    case PATH_PLAY: {
                        String body = files.get("postData");
                        if (listener == null || body == null) return result(false);
                        // Malformed JSON throws JSONException, which is answered below with a 400.
                        CastData data = CastData.fromJson(new JSONObject(body));
                        // A play without a URL is refused and the listener is not called.
                        if (data.getUrl().isEmpty()) return result(false);
                        listener.onReceivePlay(data);
                        return result(true);
                    }
                    case PATH_PAUSE:
                        if (listener == null) return result(false);
                        listener.onReceivePause();
                        return result(true);
                    case PATH_RESUME:
                        if (listener == null) return result(false);
                        listener.onReceiveResume();
                        return result(true);
                    case PATH_STOP:
                        if (listener == null) return result(false);
                        listener.onReceiveStop();
                        return result(true);
                    case PATH_SEEK: {
                        String position = params.get("position");
                        if (listener == null || position == null) return result(false);
                        // The position comes from the query or a form field; " 15000 " parses as
                        // 15000, while "1.5" or "abc" throws NumberFormatException and gets a 400.
                        listener.onReceiveSeek(Long.parseLong(position.trim()));
                        return result(true);
                    }
                    default:
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=utf-8",
                                "Not Found: " + path);
                }
            } catch (NumberFormatException | JSONException e) {
                // Bad numbers or JSON get a 400 with the parser's message; any other error is
                // logged and answered with a 500.
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain; charset=utf-8",
                        "Bad Request: " + e.getMessage());
            } catch (Throwable e) {
                LOG.e("CastBridge", "cast request " + path, e);
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain; charset=utf-8",
                        "SERVER INTERNAL ERROR: " + e.getMessage());
            }
        }

        private Response result(boolean success) throws JSONException {
            // The body is {"success":true} or {"success":false}, always with status 200, so
            // senders read the outcome from the JSON.
            return json(Response.Status.OK, new JSONObject().put("success", success));
        }

        private Response json(Response.Status status, JSONObject body) {
            return newFixedLengthResponse(status, "application/json; charset=utf-8", body.toString());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final CastBridge getInstance(Context context) {
            // The context is used only by the call that creates the instance; later calls get the
            // existing one whatever context they pass.
            CastBridge current = instance;
            if (current == null) {
                synchronized (CastBridge.class) {
                    // Checked again under the class lock because another thread may have created
                    // the instance between the first check and taking the lock.
                    current = instance;
                    if (current == null) {
                        current = new CastBridge(context);
                        instance = current;
                    }
                }
            }
            return current;
        }
    }

    public static final Companion Companion = new Companion();
}
