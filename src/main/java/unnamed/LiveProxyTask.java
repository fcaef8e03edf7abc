package unnamed;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.bean.LiveChannelGroup;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.spider.ApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Body of /proxy?do=live: reads a live list (txt "group,#genre#" / "name,url#url" lines, or M3U)
 * from the http(s) address in ext and returns the groups of ApiConfig's live parser as JSON:
 * [{"group":..,"channels":[{"name":..,"urls":[..],"logo":..}]}]. A list that already is JSON is
 * returned as it is. Run with runBlocking; the work is blocking and never suspends.
 */
public final class LiveProxyTask implements Function2 {
    private static volatile OkHttpClient client;

    public final LocalServerHost host;
    public final String ext;

    public LiveProxyTask(LocalServerHost host, String ext, Continuation continuation) {
        this.host = host;
        this.ext = ext;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        try {
            return convert(read(ext.trim()));
        } catch (IOException | JSONException e) {
            LOG.e("LiveProxyTask", "live list " + ext, e);
            throw new IllegalStateException(e);
        }
    }

    private static String read(String address) throws IOException {
        // A list given inline (several lines) is used as it is.
        if (address.indexOf('\n') >= 0) {
            return address;
        }
        if (address.startsWith("http://") || address.startsWith("https://")) {
            Request request = new Request.Builder().url(address).build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + address);
                }
                return body.string();
            }
        }
        // Local files are not read: the server answers anyone on the LAN.
        throw new IOException("unsupported live address: " + address);
    }

    private static OkHttpClient client() {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (LiveProxyTask.class) {
                current = client;
                if (current == null) {
                    current = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS).build();
                    client = current;
                }
            }
        }
        return current;
    }

    static String convert(String content) throws JSONException {
        String text = content.startsWith("\ufeff") ? content.substring(1) : content;
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            // Checked, then handed on unchanged.
            new JSONArray(trimmed);
            return trimmed;
        }
        // The groups of the app's own live parser; a locked group keeps its "name_password" title.
        JSONArray out = new JSONArray();
        for (LiveChannelGroup group : ApiConfig.parseLive(text)) {
            JSONArray channels = new JSONArray();
            for (LiveChannelItem channel : group.getLiveChannels()) {
                JSONObject item = new JSONObject();
                item.put("name", channel.getChannelName());
                item.put("urls", new JSONArray(channel.getChannelUrls()));
                if (channel.getTvgLogo() != null) {
                    item.put("logo", channel.getTvgLogo());
                }
                channels.put(item);
            }
            JSONObject entry = new JSONObject();
            String password = group.getGroupPassword();
            entry.put("group", password.isEmpty() ? group.getGroupName() : group.getGroupName() + "_" + password);
            entry.put("channels", channels);
            out.put(entry);
        }
        return out.toString();
    }
}
