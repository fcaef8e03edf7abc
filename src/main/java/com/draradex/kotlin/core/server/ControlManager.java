package com.draradex.kotlin.core.server;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.util.DefaultConfig;
import com.draradex.kotlin.core.server.receiver.DetailReceiver;
import com.draradex.kotlin.core.server.receiver.PushReceiver;
import com.draradex.kotlin.core.server.receiver.SearchReceiver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import unnamed.AppEvents;
import unnamed.PreferenceStore;
import unnamed.StatusEvent;
import unnamed.ValueEvent;

/**
 * Owns the local HTTP server (RemoteServer): starts and stops it, tells its address, and turns
 * what a phone pushes to it into app events, saved settings and broadcasts.
 */
public final class ControlManager {
    /**
     * Port other boxes push to (PushDialog) and the fallback the player assumes.
     */
    public static final int DEFAULT_PORT = 9978;
    /**
     * When the default port is taken, the next ports are tried, up to this many in all.
     */
    private static final int PORT_TRIES = 10;

    private final Context context;
    private final ServerHost host;
    private final PreferenceStore preferences;
    private final DataReceiver receiver = new Receiver();
    /**
     * One server per process, whichever ControlManager started it.
     */
    private static RemoteServer server;
    private static final Object LOCK = new Object();

    public ControlManager(Context context, ServerHost host, PreferenceStore preferences) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.host = host;
        this.preferences = preferences;
    }

    /**
     * Starts the server unless it already runs. Tries DEFAULT_PORT, then the following ports. A
     * server that cannot bind any of them is logged and left stopped.
     */
    public final void startServer() {
        synchronized (LOCK) {
            if (server != null && server.isAlive()) {
                return;
            }
            server = null;
            for (int i = 0; i < PORT_TRIES; i++) {
                int port = DEFAULT_PORT + i;
                RemoteServer candidate = new RemoteServer(port, host, receiver);
                try {
                    candidate.start();
                    server = candidate;
                    host.onServerStarted(port, true);
                    LOG.i("ControlManager", "local server started on port " + port);
                    return;
                } catch (Throwable e) {
                    candidate.stop();
                    LOG.w("ControlManager", "port " + port + " unavailable: " + e.getMessage());
                }
            }
            LOG.e("ControlManager", "local server could not start on ports " + DEFAULT_PORT + "-"
                    + (DEFAULT_PORT + PORT_TRIES - 1));
        }
    }

    public final void stopServer() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop();
                server = null;
            }
        }
    }

    /**
     * The running server, or null.
     */
    public final RemoteServer getServer() {
        synchronized (LOCK) {
            return server != null && server.isAlive() ? server : null;
        }
    }

    public final boolean isServerRunning() {
        synchronized (LOCK) {
            return server != null && server.isAlive();
        }
    }

    /**
     * The port the server listens on, or -1 when it is not running.
     */
    public final int currentPort() {
        synchronized (LOCK) {
            return server != null && server.isAlive() ? server.getListeningPort() : -1;
        }
    }

    /**
     * "http://ip:port/" of this box; with local, the loopback address. While the server is not
     * running the port is DEFAULT_PORT, the one startServer tries first.
     */
    public final String getAddress(boolean local) {
        int port = currentPort();
        if (port <= 0) {
            port = DEFAULT_PORT;
        }
        String ip = local ? "127.0.0.1" : lanAddress(context);
        return "http://" + ip + ":" + port + "/";
    }

    /**
     * The IPv4 address of the active network, else of any interface that is up, else loopback. The
     * spiders' proxy address (Util.getIp) is this one too.
     */
    public static String lanAddress(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm != null ? cm.getActiveNetwork() : null;
            LinkProperties properties = network != null ? cm.getLinkProperties(network) : null;
            if (properties != null) {
                for (LinkAddress address : properties.getLinkAddresses()) {
                    InetAddress inet = address.getAddress();
                    if (inet instanceof Inet4Address && !inet.isLoopbackAddress()) {
                        return inet.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress inet : Collections.list(nif.getInetAddresses())) {
                    if (inet instanceof Inet4Address && !inet.isLoopbackAddress()) {
                        return inet.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return "127.0.0.1";
    }

    private void sendAppBroadcast(Intent intent) {
        // Targeted at this package so the manifest receivers get it on every Android version.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * What the server hands on. Runs on server worker threads.
     */
    private final class Receiver implements DataReceiver {
        @Override
        public void onApiReceived(String apiUrl) {
            AppEvents.bus.post(new ValueEvent("api_url_change", apiUrl));
        }

        @Override
        public void onEpgReceived(String epgUrl) {
            AppEvents.bus.post(new ValueEvent("epg_url_change", epgUrl));
        }

        @Override
        public void onLiveReceived(String liveUrl) {
            AppEvents.bus.post(new ValueEvent("live_url_change", liveUrl));
        }

        @Override
        public void onMirrorReceived(String mirrorUrl, String mirrorType) {
            Intent intent = new Intent(DetailReceiver.ACTION);
            intent.putExtra(DetailReceiver.EXTRA_ID, mirrorUrl);
            intent.putExtra(DetailReceiver.EXTRA_SOURCE_KEY, mirrorType);
            sendAppBroadcast(intent);
        }

        @Override
        public void onProxysReceived(String proxysUrl) {
            AppEvents.bus.post(new ValueEvent("proxys_change", proxysUrl));
        }

        /**
         * A link the player takes as it is plays at once; anything else (a page, a share link) goes
         * to the site's push_agent, when there is one.
         */
        @Override
        public void onPushReceived(String pushUrl) {
            String lower = pushUrl.toLowerCase(Locale.ROOT);
            boolean direct = DefaultConfig.INSTANCE.isVideoFormat(pushUrl) || lower.startsWith("rtmp://")
                    || lower.startsWith("rtsp://") || lower.startsWith("magnet:") || lower.startsWith("thunder://")
                    || lower.startsWith("ed2k://");
            Intent intent = new Intent(PushReceiver.ACTION);
            intent.putExtra(PushReceiver.EXTRA_URL, pushUrl);
            intent.putExtra(PushReceiver.EXTRA_DIRECT, direct);
            intent.putExtra(PushReceiver.EXTRA_HAS_PUSH_AGENT, host.hasPushAgent());
            sendAppBroadcast(intent);
        }

        /**
         * Saves the non-empty addresses, then tells home to reload; a non-empty text also starts a
         * search.
         */
        @Override
        public void onSubmitAll(String apiUrl, String liveUrl, String epgUrl, String text) {
            if (!apiUrl.isEmpty()) {
                preferences.saveValueAsync(apiUrl, "api_url");
            }
            if (!liveUrl.isEmpty()) {
                preferences.saveValueAsync(liveUrl, "live_url");
            }
            if (!epgUrl.isEmpty()) {
                preferences.saveValueAsync(epgUrl, "epg_url");
            }
            AppEvents.bus.post(new StatusEvent("submit_all"));
            if (!text.isEmpty()) {
                onTextReceived(text);
            }
        }

        @Override
        public void onTextReceived(String text) {
            Intent intent = new Intent(SearchReceiver.ACTION);
            intent.putExtra(SearchReceiver.EXTRA_TITLE, text);
            sendAppBroadcast(intent);
        }
    }
}
