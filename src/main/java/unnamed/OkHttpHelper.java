package unnamed;

import android.content.Context;

import com.draradex.kotlin.feature.setting.ui.SettingViewModel;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The app's HTTP access (a singleton): the shared OkHttp client and plain GET helpers. The clients
 * are built on first use and kept; setting cachedClient/cachedDohClient to null (under this
 * object's lock) makes the next getClient() build them again, e.g. after the DoH choice changed.
 */
public final class OkHttpHelper {

    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 12; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    public final Context context;
    public final PreferenceStore preferences;
    public final HttpClientProvider httpClientProvider;
    public final SessionStore sessionStore;

    /** The client with the system resolver. */
    public OkHttpClient cachedClient;
    /** The client that resolves over the chosen DoH server. */
    public OkHttpClient cachedDohClient;

    public OkHttpHelper(Context context, PreferenceStore preferences, HttpClientProvider httpClientProvider, SessionStore sessionStore) {
        this.context = context;
        this.preferences = preferences;
        this.httpClientProvider = httpClientProvider;
        this.sessionStore = sessionStore;
        // A proxy saved in the settings posts EVENT_API_CHANGED: the clients (and their open
        // connections) are dropped, so the next request is built with the new "proxy_server".
        FlowKt.launchIn(FlowKt.onEach(AppEvents.INSTANCE.getEvents(), (event, continuation) -> {
            if (event instanceof BusEvent && SettingViewModel.EVENT_API_CHANGED.equals(((BusEvent) event).getKey())) {
                synchronized (this) {
                    cachedClient = null;
                    cachedDohClient = null;
                }
            }
            return Unit.INSTANCE;
        }), CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
    }

    /**
     * The client for every request of the app: the DoH client when a DoH server is chosen
     * ("doh_url" index above 0), else the base client.
     */
    public synchronized OkHttpClient getClient() {
        if (cachedClient == null) {
            cachedClient = httpClientProvider.createClient();
        }
        int doh = preferences.getInt("doh_url", 0);
        if (doh <= 0) {
            return cachedClient;
        }
        if (cachedDohClient == null) {
            cachedDohClient = httpClientProvider.createDohClient(cachedClient, doh);
        }
        return cachedDohClient;
    }

    public String userAgent() {
        return DEFAULT_USER_AGENT;
    }

    /**
     * A GET request with the given headers; without a User-Agent header the app's default one is
     * sent.
     */
    public static Request buildRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        boolean hasAgent = false;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) continue;
                if (entry.getKey().equalsIgnoreCase("User-Agent")) hasAgent = true;
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (!hasAgent) {
            builder.header("User-Agent", DEFAULT_USER_AGENT);
        }
        return builder.build();
    }

    /**
     * The body of a GET as text. Throws on a network error and on a status that is not 2xx, so a
     * failed request never passes for content.
     */
    public String getString(String url, Map<String, String> headers) throws IOException {
        try (Response response = getClient().newCall(buildRequest(url, headers)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        }
    }

    /** Same as {@link #getString}. */
    public String fetchString(String url, Map<String, String> headers) throws IOException {
        return getString(url, headers);
    }

    /** Same as {@link #getString}. */
    public String fetchText(String url, Map<String, String> headers) throws IOException {
        return getString(url, headers);
    }

    /** Same as {@link #getString}. */
    public String fetch(String url, Map<String, String> headers) throws IOException {
        return getString(url, headers);
    }
}
