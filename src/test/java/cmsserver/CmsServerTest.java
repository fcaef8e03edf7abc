package cmsserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The replacement for the outside config and CMS servers, on 127.0.0.1 at a free port.
public class CmsServerTest {
    private CmsServer server;

    @Before
    public void start() throws Exception {
        server = CmsServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void configSitesPointAtTheServerItself() throws Exception {
        JsonObject config = get("/config.json");
        JsonObject site = config.getAsJsonArray("sites").get(0).getAsJsonObject();
        assertEquals(1, site.get("type").getAsInt());
        assertEquals(server.baseUrl() + "/api.php/provide/vod/", site.get("api").getAsString());
        assertTrue(server.configUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void answersListByTypeAndPageSearchAndDetail() throws Exception {
        JsonObject home = get("/api.php/provide/vod/");
        assertEquals(3, home.getAsJsonArray("class").size());

        JsonObject page1 = get("/api.php/provide/vod/?ac=detail&t=1&pg=1&f=");
        assertEquals(2, page1.get("pagecount").getAsInt());
        assertEquals(CmsServer.PAGE_SIZE, page1.getAsJsonArray("list").size());
        JsonObject page2 = get("/api.php/provide/vod/?ac=videolist&t=1&pg=2");
        assertEquals(1, page2.getAsJsonArray("list").size());

        String word = URLEncoder.encode("海", "UTF-8");
        JsonObject search = get("/api.php/provide/vod/?wd=" + word + "&ac=detail");
        assertEquals(2, search.get("total").getAsInt());

        JsonObject detail = get("/api.php/provide/vod/?ac=detail&ids=106&extend=");
        JsonObject video = detail.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("106", video.get("vod_id").getAsString());
        String playUrl = video.get("vod_play_url").getAsString();
        assertTrue(playUrl.contains(server.baseUrl()));
        assertFalse(playUrl.contains("{{base}}"));
    }

    private JsonObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
