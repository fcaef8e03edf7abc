// Stand-in for the outside servers the app talks to: the config JSON that the "api_url" preference
// points at, and the video sites' JSON CMS API (the "api.php/provide/vod/" interface that CmsApi
// queries). It serves data files (stubs/cmsserver/data: config.json, categories.json, videos.json,
// live.txt) on 127.0.0.1 only, so no run of the app reaches an outside address. "{{base}}" in the
// files becomes this server's own address, so the config's sites point back at it.
package cmsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes:
 * <ul>
 * <li>{@code /config.json}: the app config (sites of type 1 whose api is this server).</li>
 * <li>{@code /api.php/provide/vod/}: the CMS API. Without {@code ac} (or {@code ac=list}) it
 * answers the class list and a brief list; with {@code ac=detail} or {@code ac=videolist} full
 * entries (pictures, play urls). Filters: {@code t} (type id), {@code wd} (word in the name),
 * {@code ids} (comma separated ids), {@code pg} (page, {@link #PAGE_SIZE} per page).</li>
 * <li>{@code /live.txt}: a live list in txt form.</li>
 * </ul>
 * Start it in a process with {@link #start(int)} (0 picks a free port) and end it with
 * {@link #stop()}; or run {@code main} with an optional port.
 */
public final class CmsServer {

    public static final int PAGE_SIZE = 4;
    private static final String API_PATH = "/api.php/provide/vod";

    private final File dataDir;
    private final Gson gson = new Gson();
    private final NanoHTTPD http;

    private CmsServer(int port, File dataDir) {
        this.dataDir = dataDir;
        this.http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return CmsServer.this.serve(session);
            }
        };
    }

    /**
     * Starts on 127.0.0.1 at port (0: a free one) with the data files of stubs/cmsserver/data.
     */
    public static CmsServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static CmsServer start(int port, File dataDir) throws IOException {
        CmsServer server = new CmsServer(port, dataDir);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public void stop() {
        http.stop();
    }

    /**
     * stubs/cmsserver/data under the working directory, or under the directory named by the
     * system property "cmsserver.data".
     */
    public static File defaultDataDir() {
        String dir = System.getProperty("cmsserver.data");
        if (dir != null && !dir.isEmpty()) return new File(dir);
        return new File(System.getProperty("user.dir"), "stubs/cmsserver/data");
    }

    public int port() {
        return http.getListeningPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort();
    }

    /**
     * The url to store as "api_url".
     */
    public String configUrl() {
        return baseUrl() + "/config.json";
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (uri.equals("/config.json")) {
                return text("application/json; charset=utf-8", read("config.json"));
            }
            if (uri.equals("/live.txt")) {
                return text("text/plain; charset=utf-8", read("live.txt"));
            }
            if (uri.equals(API_PATH) || uri.equals(API_PATH + "/")) {
                return text("application/json; charset=utf-8", cms(session.getParms()));
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found: " + uri);
        } catch (Throwable e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private String cms(Map<String, String> params) throws IOException {
        String ac = params.getOrDefault("ac", "");
        boolean full = ac.equals("detail") || ac.equals("videolist");
        JsonArray videos = JsonParser.parseString(read("videos.json")).getAsJsonArray();

        List<JsonObject> matched = new ArrayList<>();
        String t = params.getOrDefault("t", "");
        String wd = params.getOrDefault("wd", "").trim();
        Set<String> ids = new HashSet<>();
        for (String id : params.getOrDefault("ids", "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            if (!t.isEmpty() && !video.get("type_id").getAsString().equals(t)) continue;
            if (!wd.isEmpty() && !video.get("vod_name").getAsString().contains(wd)) continue;
            if (!ids.isEmpty() && !ids.contains(video.get("vod_id").getAsString())) continue;
            matched.add(video);
        }

        int total = matched.size();
        int pageCount = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(params.getOrDefault("pg", "1").trim()));
        } catch (NumberFormatException ignored) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
            JsonObject video = matched.get(i);
            if (full) {
                list.add(video);
            } else {
                JsonObject brief = new JsonObject();
                for (String key : new String[]{"vod_id", "vod_name", "type_id", "type_name", "vod_time", "vod_remarks", "vod_play_from"}) {
                    if (video.has(key)) brief.add(key, video.get(key));
                }
                list.add(brief);
            }
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", full ? "数据列表" : "列表");
        answer.addProperty("page", page);
        answer.addProperty("pagecount", pageCount);
        answer.addProperty("limit", String.valueOf(PAGE_SIZE));
        answer.addProperty("total", total);
        answer.add("list", list);
        if (!full) {
            answer.add("class", JsonParser.parseString(read("categories.json")));
        }
        return gson.toJson(answer);
    }

    private String read(String name) throws IOException {
        byte[] bytes;
        File file = new File(dataDir, name);
        if (file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            try (InputStream in = CmsServer.class.getResourceAsStream("data/" + name)) {
                if (in == null) throw new IOException("no data file " + file);
                bytes = in.readAllBytes();
            }
        }
        return new String(bytes, StandardCharsets.UTF_8).replace("{{base}}", baseUrl());
    }

    private static NanoHTTPD.Response text(String mime, String body) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, body);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CmsServer server = start(port);
        System.out.println("CMS stand-in at " + server.configUrl());
        Thread.currentThread().join();
    }
}
