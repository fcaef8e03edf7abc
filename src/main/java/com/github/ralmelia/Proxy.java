package com.github.ralmelia;

import com.github.ralmelia.utils.Util;

/**
 * Address of the app's local HTTP server, where spiders' proxy requests ("/proxy?do=...") are
 * answered. The server reports its port through {@link #set(int)} each time it starts.
 */
public final class Proxy {

    // -1 until the local server has started; callers replace ":-1" in urls built before that.
    private static volatile int port = -1;

    private Proxy() {
    }

    public static void set(int p) {
        port = p;
    }

    public static int getPort() {
        return port;
    }

    /**
     * local: the loopback address, for this device's own player and WebView; otherwise the LAN
     * address, so another device can reach the proxy.
     */
    public static String getUrl(boolean local) {
        String host = local ? "127.0.0.1" : Util.getIp();
        return "http://" + host + ":" + port + "/proxy";
    }
}
