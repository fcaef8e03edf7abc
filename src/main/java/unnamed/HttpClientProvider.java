package unnamed;

import android.content.Context;
import android.util.Base64;

import com.github.ralmelia.net.ProxySelector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds the app's OkHttp clients: one base client (disk cache, the shared cookie session, the
 * config's host aliases, the proxy set in the settings) and, when a DoH server is chosen in the
 * settings ("doh_url" holds its index), a client that resolves names over that server. OkHttpHelper
 * keeps the clients built here.
 */
public final class HttpClientProvider {

    /**
     * DoH servers by the "doh_url" index; index 0 is the system resolver. Same order as the
     * names in the settings (system, Tencent, Ali, 360, Google, AdGuard, Quad9).
     */
    public static final String[] DOH_URLS = {
            "",
            "https://doh.pub/dns-query",
            "https://dns.alidns.com/dns-query",
            "https://doh.360.cn/dns-query",
            "https://dns.google/dns-query",
            "https://dns.adguard.com/dns-query",
            "https://dns.quad9.net/dns-query"
    };

    private static final long TIMEOUT_SECONDS = 15;
    private static final long CACHE_SIZE = 50L * 1024 * 1024;

    public final Context context;
    public final PreferenceStore preferences;
    public final SessionStore sessionStore;
    public final ProxySelector proxySelector = new ProxySelector();

    public HttpClientProvider(Context context, PreferenceStore preferences, SessionStore sessionStore) {
        this.context = context;
        this.preferences = preferences;
        this.sessionStore = sessionStore;
    }

    /**
     * The base client. The proxy is read from "proxy_server" each time a client is built.
     */
    public OkHttpClient createClient() {
        proxySelector.setProxy(preferences.getString("proxy_server", ""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cookieJar(sessionStore)
                .proxySelector(proxySelector)
                .dns(new MultiTypeHolder(Dns.SYSTEM));
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            builder.cache(new Cache(new File(cacheDir, "okhttp"), CACHE_SIZE));
        }
        return builder.build();
    }

    /**
     * A client like base that resolves host names over the DoH server of dohIndex. The DoH
     * queries themselves go out through base.
     */
    public OkHttpClient createDohClient(OkHttpClient base, int dohIndex) {
        String url = dohIndex > 0 && dohIndex < DOH_URLS.length ? DOH_URLS[dohIndex] : "";
        if (url.isEmpty()) return base;
        return base.newBuilder().dns(new MultiTypeHolder(new DohDns(base, url))).build();
    }

    /**
     * Hosts that go through the proxy server ("proxy" of the config: host names or patterns).
     * With none given, every host does.
     */
    public void setProxyHosts(List<String> hosts) {
        proxySelector.setHosts(hosts == null || hosts.isEmpty() ? Collections.singletonList(".") : hosts);
    }

    /**
     * DNS over HTTPS (RFC 8484, GET with the "dns" parameter): asks for A and AAAA records and
     * falls back to the system resolver when the server gives no address.
     */
    static final class DohDns implements Dns {
        private final OkHttpClient client;
        private final String url;

        DohDns(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // Literal addresses and the DoH server's own host are not looked up over DoH.
            if (hostname.matches("[0-9.]+") || hostname.contains(":") || url.contains("//" + hostname + "/")) {
                return Dns.SYSTEM.lookup(hostname);
            }
            List<InetAddress> result = new ArrayList<>();
            query(hostname, 1, result);
            query(hostname, 28, result);
            if (result.isEmpty()) return Dns.SYSTEM.lookup(hostname);
            return result;
        }

        private void query(String hostname, int type, List<InetAddress> out) {
            try {
                String dns = Base64.encodeToString(message(hostname, type), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                Request request = new Request.Builder().url(url + "?dns=" + dns).header("Accept", "application/dns-message").build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) return;
                    parse(hostname, body.bytes(), out);
                }
            } catch (Throwable ignored) {
                // A failed query only adds no address.
            }
        }

        private static byte[] message(String hostname, int type) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // id 0 (RFC 8484 asks for 0 so answers cache well), recursion desired, one question
            byte[] header = {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0};
            out.write(header, 0, header.length);
            for (String label : hostname.split("\\.")) {
                byte[] bytes = label.getBytes();
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
            out.write(0);
            out.write(0);
            out.write(type);
            out.write(0);
            out.write(1);
            return out.toByteArray();
        }

        private static void parse(String hostname, byte[] data, List<InetAddress> out) throws UnknownHostException {
            if (data.length < 12) return;
            int questions = u16(data, 4);
            int answers = u16(data, 6);
            int pos = 12;
            for (int i = 0; i < questions; i++) {
                pos = skipName(data, pos) + 4;
            }
            for (int i = 0; i < answers && pos + 10 <= data.length; i++) {
                pos = skipName(data, pos);
                int type = u16(data, pos);
                int length = u16(data, pos + 8);
                pos += 10;
                if (pos + length > data.length) return;
                if ((type == 1 && length == 4) || (type == 28 && length == 16)) {
                    byte[] address = new byte[length];
                    System.arraycopy(data, pos, address, 0, length);
                    out.add(InetAddress.getByAddress(hostname, address));
                }
                pos += length;
            }
        }

        private static int skipName(byte[] data, int pos) {
            while (pos < data.length) {
                int len = data[pos] & 0xff;
                if (len == 0) return pos + 1;
                // a compression pointer ends the name
                if ((len & 0xc0) == 0xc0) return pos + 2;
                pos += len + 1;
            }
            return pos;
        }

        private static int u16(byte[] data, int pos) {
            return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
        }
    }
}
