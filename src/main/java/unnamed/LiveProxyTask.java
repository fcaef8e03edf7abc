package unnamed;

import com.draradex.kotlin.core.common.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Body of /proxy?do=live: reads a live list (txt "group,#genre#" / "name,url#url" lines, or M3U)
 * from the http(s) address in ext and returns it as JSON groups:
 * [{"group":..,"channels":[{"name":..,"urls":[..],"logo":..}]}]. A list that already is JSON is
 * returned as it is. Run with runBlocking; the work is blocking and never suspends.
 */
public final class LiveProxyTask implements Function2 {
    private static final String UNGROUPED = "\u672a\u5206\u7ec4";
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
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
        Map<String, Map<String, Channel>> groups = new LinkedHashMap<>();
        if (trimmed.startsWith("#EXTM3U")) {
            parseM3u(text, groups);
        } else {
            parseTxt(text, groups);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<String, Channel>> group : groups.entrySet()) {
            JSONArray channels = new JSONArray();
            for (Channel channel : group.getValue().values()) {
                JSONObject item = new JSONObject();
                item.put("name", channel.name);
                item.put("urls", new JSONArray(channel.urls));
                if (channel.logo != null) {
                    item.put("logo", channel.logo);
                }
                channels.put(item);
            }
            JSONObject entry = new JSONObject();
            entry.put("group", group.getKey());
            entry.put("channels", channels);
            out.put(entry);
        }
        return out.toString();
    }

    private static void parseTxt(String text, Map<String, Map<String, Channel>> groups) {
        String group = UNGROUPED;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            int comma = line.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            String name = line.substring(0, comma).trim();
            String value = line.substring(comma + 1).trim();
            if (value.equals("#genre#")) {
                group = name;
                continue;
            }
            for (String url : value.split("#")) {
                if (!url.trim().isEmpty()) {
                    channel(groups, group, name).add(url.trim());
                }
            }
        }
    }

    private static void parseM3u(String text, Map<String, Map<String, Channel>> groups) {
        String name = null;
        String group = UNGROUPED;
        String logo = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF")) {
                int comma = line.lastIndexOf(',');
                name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                group = UNGROUPED;
                logo = null;
                Matcher matcher = ATTRIBUTE.matcher(comma >= 0 ? line.substring(0, comma) : line);
                while (matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2).trim();
                    if (key.equals("group-title") && !value.isEmpty()) {
                        group = value;
                    } else if (key.equals("tvg-logo") && !value.isEmpty()) {
                        logo = value;
                    } else if (key.equals("tvg-name") && name.isEmpty()) {
                        name = value;
                    }
                }
            } else if (!line.startsWith("#") && name != null) {
                Channel channel = channel(groups, group, name.isEmpty() ? line : name);
                channel.add(line);
                if (channel.logo == null) {
                    channel.logo = logo;
                }
                name = null;
            }
        }
    }

    private static Channel channel(Map<String, Map<String, Channel>> groups, String group, String name) {
        Map<String, Channel> channels = groups.get(group);
        if (channels == null) {
            channels = new LinkedHashMap<>();
            groups.put(group, channels);
        }
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel(name);
            channels.put(name, channel);
        }
        return channel;
    }

    private static final class Channel {
        final String name;
        final List<String> urls = new ArrayList<>();
        String logo;

        Channel(String name) {
            this.name = name;
        }

        void add(String url) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
    }
}
