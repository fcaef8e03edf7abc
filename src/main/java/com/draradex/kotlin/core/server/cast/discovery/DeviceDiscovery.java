package com.draradex.kotlin.core.server.cast.discovery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.server.cast.CastBridge;
import com.draradex.kotlin.core.server.cast.model.CastDevice;
import com.draradex.kotlin.debug.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Finds cast receivers on the LAN: every address of the active network's IPv4 subnet (at most a
 * /24 around this box) is asked for CastBridge's info page on the cast port; each one that answers
 * is a device. Nothing outside that subnet is contacted. Listener calls arrive on the main thread;
 * after stopDiscovery none arrive for that scan.
 */
public final class DeviceDiscovery {
    private static final int THREADS = 24;
    private static final int CONNECT_TIMEOUT_MS = 500;
    private static final int READ_TIMEOUT_MS = 1500;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by every start and stop, so a scan's late results are dropped once it is superseded.
     */
    private final AtomicInteger generation = new AtomicInteger();
    private ExecutorService executor;

    public DeviceDiscovery(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface DeviceDiscoveryListener {
        void onDeviceFound(CastDevice device);

        void onDiscoveryComplete();

        void onDiscoveryError(String error);
    }

    /**
     * Stops any scan still running, then scans again.
     */
    public final synchronized void startDiscovery(DeviceDiscoveryListener listener) {
        stopDiscovery();
        final int scan = generation.incrementAndGet();
        List<String> hosts = subnetHosts();
        if (hosts == null) {
            final String error = context.getString(R.string.cast_no_lan);
            mainHandler.post(() -> {
                if (generation.get() == scan) listener.onDiscoveryError(error);
            });
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(THREADS, runnable -> {
            Thread thread = new Thread(runnable, "cast-discovery");
            thread.setDaemon(true);
            return thread;
        });
        executor = pool;
        AtomicInteger remaining = new AtomicInteger(hosts.size());
        if (hosts.isEmpty()) {
            mainHandler.post(() -> {
                if (generation.get() == scan) listener.onDiscoveryComplete();
            });
        }
        for (String host : hosts) {
            pool.execute(() -> {
                CastDevice device = generation.get() == scan ? probe(host) : null;
                if (device != null) {
                    mainHandler.post(() -> {
                        if (generation.get() == scan) listener.onDeviceFound(device);
                    });
                }
                if (remaining.decrementAndGet() == 0) {
                    mainHandler.post(() -> {
                        if (generation.get() == scan) listener.onDiscoveryComplete();
                    });
                }
            });
        }
        pool.shutdown();
    }

    public final synchronized void stopDiscovery() {
        generation.incrementAndGet();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * The other addresses of this box's IPv4 subnet on the active network, or null when the box
     * has no private (LAN) or loopback IPv4 address there.
     */
    private List<String> subnetHosts() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm != null ? cm.getActiveNetwork() : null;
            LinkProperties properties = network != null ? cm.getLinkProperties(network) : null;
            if (properties == null) {
                return null;
            }
            for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                // A loopback address (never on a real LAN's link) scans this machine's other boxes.
                if (!(address instanceof Inet4Address) || !(address.isSiteLocalAddress() || address.isLoopbackAddress())) {
                    continue;
                }
                byte[] bytes = address.getAddress();
                int self = ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
                // A wider network is cut down to the /24 this box is in.
                int prefix = Math.max(24, Math.min(30, linkAddress.getPrefixLength()));
                int mask = -1 << (32 - prefix);
                int network0 = self & mask;
                int broadcast = network0 | ~mask;
                List<String> hosts = new ArrayList<>();
                for (int ip = network0 + 1; ip < broadcast; ip++) {
                    if (ip != self) {
                        hosts.add(String.format(Locale.ROOT, "%d.%d.%d.%d", (ip >>> 24) & 0xff, (ip >>> 16) & 0xff,
                                (ip >>> 8) & 0xff, ip & 0xff));
                    }
                }
                return hosts;
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Asks one address for the cast info page; null when nothing (or nothing usable) answers.
     */
    private static CastDevice probe(String host) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + host + ":" + CastBridge.CAST_PORT + CastBridge.PATH_INFO);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The info page is small; anything past 64 KiB is not a cast receiver.
                while ((n = in.read(buffer)) != -1 && out.size() < 65536) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            JSONObject info = new JSONObject(body);
            String id = info.optString("deviceId", "");
            if (id.isEmpty()) {
                return null;
            }
            String name = info.optString("name", "");
            int port = info.optInt("port", CastBridge.CAST_PORT);
            CastDevice.DeviceType type = "tvbox".equalsIgnoreCase(info.optString("type", ""))
                    ? CastDevice.DeviceType.TVBOX : CastDevice.DeviceType.OTHER;
            return new CastDevice(id, name.isEmpty() ? host : name, host, port, type);
        } catch (Throwable e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
