/*
 * Tests the app's local HTTP server end to end, starting it the way the app does, by opening home.
 * Requests reach it over real HTTP with no proxy, using the port the control manager reports. Form
 * POSTs to /action drive pushes, mirroring, searching and config submission, and the tests check
 * the activity each one starts. Other tests cover /m3u8 after purifying, /proxy for parse pages,
 * spiders and live lists, static files and 404, and the config's proxy hosts. Stub servers are
 * collected and stopped after each test along with the app's server.
 */
package com.draradex.kotlin.core.server;

import static com.draradex.kotlin.TestSupport.apiConfig;
import static com.draradex.kotlin.TestSupport.component;
import static com.draradex.kotlin.TestSupport.controlManager;
import static com.draradex.kotlin.TestSupport.home;
import static com.draradex.kotlin.TestSupport.serve;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.play.ui.M3u8Purifier;
import com.draradex.kotlin.feature.push.ui.PushActivity;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The local HTTP server home starts, the push screen's address, POST /action (play, mirror, search,
// submitAll; api/live/epg into the open API dialog), /m3u8, /proxy (parse page, spider, live list), static files and
// 404, and the proxy hosts of the config.
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    /**
     * Holds each test's config, spider, playlist and live files; these are served over HTTP by
     * serve().
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stop actions for servers that are not NanoHTTPD instances kept in servers, such as CmsServer
     * and the stub proxy.
     */
    private final List<Runnable> stops = new ArrayList<>();
    /**
     * Servers started by serve(), stopped after each test.
     */
    private final List<NanoHTTPD> servers = new ArrayList<>();

    @After
    public void stop() {
        // The server is one per process; the next test's app starts its own.
        controlManager().stopServer();
        // The stop actions run before the servers list is stopped; the two lists hold different
        // servers.
        for (Runnable stop : stops) stop.run();
        for (NanoHTTPD server : servers) server.stop();
    }

    /**
     * Starts a stub CMS on a free port and returns its config URL; the stop is registered so the
     * server goes down after the test.
     */
    private String cmsConfig() throws Exception {
        CmsServer cms = CmsServer.start(0);
        stops.add(cms::stop);
        return cms.configUrl();
    }

    /** {status, content type, body} of a request; form != null makes it a form POST. */
    private static String[] http(String url, String form) throws Exception {
        // NO_PROXY keeps the test's requests off any configured proxy, so they reach the local
        // server directly.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Responses of 400 and above have their body only on the error stream, which can be null.
        // try-with-resources accepts a null resource and simply skips closing it.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(body);
        }
        // The body is decoded as UTF-8, which the Chinese names and words in these tests depend
        // on.
        return new String[]{String.valueOf(code), c.getContentType(), body.toString(StandardCharsets.UTF_8.name())};
    }

    private static String action(String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // The port comes from the running server, since its current port is what it actually
        // bound.
        return http("http://127.0.0.1:" + controlManager().currentPort() + "/action", form.toString())[2];
    }

    /** The next activity the app starts of that class; other starts are passed over. */
    private static Intent started(Class<?> activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(activity.getSimpleName() + " started", () -> {
            // The loop drains the queue of started activities until one of the wanted class
            // appears. Starts of other classes are taken off the queue and lost.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Home starts the server. The push screen prints its address and a QR code, and that address
     * serves a page with a form that posts to /action, while an unknown file gets a 404.
     */
    @Test
    public void homeStartsTheServerAndThePushScreenPrintsItsAddress() throws Exception {
        // The API URL is saved before home opens, so home loads this config when it starts.
        PreferenceStore.instance.saveValueAsync(cmsConfig(), "api_url");
        HomeActivity home = home();
        assertTrue("home starts the server", controlManager().isServerRunning());
        home.findViewById(R.id.tvPush).performClick();
        PushActivity push = Robolectric.buildActivity(PushActivity.class, started(PushActivity.class)).setup().get();
        TextView address = push.findViewById(R.id.tvAddress);
        waitFor("address printed", () -> address.getText().toString().contains(":" + controlManager().currentPort() + "/"));
        assertNotNull("its QR code", ((ImageView) push.findViewById(R.id.ivQRCode)).getDrawable());

        // The first http URL ending in '/' in the printed text is taken as the server's base
        // address.
        Matcher m = Pattern.compile("http://\\S+/").matcher(address.getText());
        assertTrue(m.find());
        String[] page = http(m.group(), null);
        assertEquals("200", page[0]);
        assertTrue(page[1], page[1].startsWith("text/html"));
        assertTrue(page[2].contains("action=\"/action\""));
        String[] missing = http(m.group() + "nothing.txt", null);
        assertEquals("404", missing[0]);
        // A missing file's body is "Not Found: " followed by the request path.
        assertEquals("Not Found: /nothing.txt", missing[2]);
    }

    /**
     * Checks the /action commands push, mirror and search, each by its reply text and by the
     * activity and extras it starts.
     */
    @Test
    public void pushedLinkPlaysMirrorOpensDetailAndWordSearches() throws Exception {
        PreferenceStore.instance.saveValueAsync(cmsConfig(), "api_url");
        home();
        // Mirror looks the site up in the loaded config, so the test waits until stub_cms is
        // present.
        waitFor("config loaded", () -> apiConfig().getSource("stub_cms") != null);

        assertEquals("ok", action("do", "push", "url", "http://127.0.0.1:1/movie.mp4"));
        Intent play = started(com.draradex.kotlin.feature.play.ui.PlayActivity.class);
        assertEquals("http://127.0.0.1:1/movie.mp4", play.getStringExtra("url"));
        // A page link needs a push_agent site, which this config has not.
        assertEquals("ok", action("do", "push", "url", "http://127.0.0.1:1/page.html"));
        // String.valueOf guards against there being no toast yet, which would otherwise give null.
        waitFor("no push_agent toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("push_agent"));
        // A push with no url is answered with missing_params.
        assertEquals("missing_params", action("do", "push"));

        // An unknown site key is refused before anything opens; the known key replies mirrored and
        // opens detail.
        assertEquals("source_not_found", action("do", "mirror", "id", "1", "sourceKey", "nosuchsite"));
        assertEquals("mirrored", action("do", "mirror", "id", "1", "sourceKey", "stub_cms"));
        Intent detail = started(com.draradex.kotlin.feature.detail.ui.DetailActivity.class);
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("stub_cms", detail.getStringExtra("sourceKey"));

        assertEquals("ok", action("do", "search", "word", "星河"));
        assertEquals("星河", started(com.draradex.kotlin.feature.search.ui.SearchActivity.class).getStringExtra("title"));
    }

    /**
     * With no API URL, home shows the no-site text. A submitAll with only the API filled in stores
     * that URL, and home reloads and shows its site.
     */
    @Test
    public void submittedConfigBecomesApiUrlAndHomeReloadsIt() throws Exception {
        PreferenceStore.instance.saveValueAsync("", "api_url");
        HomeActivity home = home();
        Application app = RuntimeEnvironment.getApplication();
        TextView name = home.findViewById(R.id.tvName);
        waitFor("no site yet", () -> app.getString(R.string.hm_no_source).equals(name.getText().toString()));

        String config = cmsConfig();
        // live, epg and word are sent empty so that only the API value is submitted.
        assertEquals("ok", action("do", "submitAll", "api", config, "live", "", "epg", "", "word", ""));
        waitFor("home shows the pushed config's site", () -> "本地测试站".equals(name.getText().toString()));
        assertEquals(config, PreferenceStore.instance.getString("api_url", ""));
    }

    /**
     * Builds one config with a script spider and a parse entry, plus a playlist of nine local
     * segments and one from another host. It then checks /m3u8 after purifying, /proxy SuperParse
     * with and without a url, and the spider's proxy.
     */
    @Test
    public void m3u8AndProxyAnswerFromTheApp() throws Exception {
        File dir = tmp.newFolder();
        write(dir, "spider.js", "export default {\n"
                + "  init(cfg) {},\n"
                + "  home(filter) { return JSON.stringify({class: [], list: []}); },\n"
                + "  proxy(params) { return [200, 'text/plain', 'proxied ' + params.x]; }\n"
                + "};\n");
        write(dir, "config.json", "{\"sites\": [{\"key\": \"js\", \"name\": \"脚本站\", \"type\": 3, \"api\": \"{{base}}/spider.js\"}],"
                + "\"parses\": [{\"name\": \"甲\", \"type\": 0, \"url\": \"http://127.0.0.1:1/parse?url=\"}]}");
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        // i runs 0 to 8, giving seg000.ts through seg008.ts as relative paths.
        for (int i = 0; i < 9; i++) list.append("#EXTINF:10,\nseg00").append(i).append(".ts\n");
        list.append("#EXTINF:10,\nhttp://ads.invalid/ad/ad000.ts\n#EXT-X-ENDLIST\n");
        write(dir, "list.m3u8", list.toString());
        String base = serve(dir, null, servers);
        PreferenceStore.instance.saveValueAsync(base + "/config.json", "api_url");
        home();
        waitFor("config loaded", () -> apiConfig().getSource("js") != null);
        String server = "http://127.0.0.1:" + controlManager().currentPort();

        // Before any purify, /m3u8 has nothing to serve and answers 404.
        assertEquals("Not Found: /m3u8", http(server + "/m3u8", null)[2]);
        // The purifier drops the other host's segment and hands the player the server's /m3u8.
        M3u8Purifier purifier = new M3u8Purifier((OkHttpHelper) component().slot3.get(), controlManager(), PreferenceStore.instance);
        String[] played = new String[1];
        Function2<String, java.util.Map<String, String>, Unit> play = (url, headers) -> {
            played[0] = url;
            return Unit.INSTANCE;
        };
        // purify is a suspend function, so it is called through runBlocking with a lambda that
        // passes the continuation along.
        Function2<CoroutineScope, Continuation<? super Unit>, Object> run = (scope, cont) -> purifier.purify(base + "/list.m3u8", null, play, cont);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, run);
        assertEquals(server + "/m3u8", played[0]);
        String[] m3u8 = http(played[0], null);
        assertEquals("application/vnd.apple.mpegurl", m3u8[1]);
        // The relative seg008.ts comes back as an absolute URL under base, so segments are
        // resolved against the playlist's address.
        assertTrue(m3u8[2], m3u8[2].contains(base + "/seg008.ts"));
        assertFalse(m3u8[2], m3u8[2].contains("ads.invalid"));

        // The video URL travels URL-safe Base64 without line breaks, as the url parameter expects.
        String video = Base64.encodeToString("http://v.invalid/1".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        String[] parse = http(server + "/proxy?go=SuperParse&url=" + video, null);
        assertEquals("200", parse[0]);
        assertTrue(parse[1], parse[1].startsWith("text/html"));
        // The parse page embeds both the config's parse address and the decoded video URL.
        assertTrue(parse[2], parse[2].contains("\"http://127.0.0.1:1/parse?url=\"") && parse[2].contains("http://v.invalid/1"));

        // Without a url parameter SuperParse answers "proxy failed".
        assertEquals("proxy failed", http(server + "/proxy?go=SuperParse", null)[2]);

        String[] spider = http(server + "/proxy?do=js&siteKey=js&x=7", null);
        assertEquals("200", spider[0]);
        // The spider's proxy returned [200, 'text/plain', 'proxied ' + params.x], so with x=7 the
        // body is "proxied 7".
        assertEquals("proxied 7", spider[2]);
    }

    /**
     * /proxy?do=live fetches the list named by the Base64 ext and answers it as JSON groups. An
     * unreadable list or a local path gets a 500 with "proxy failed".
     */
    @Test
    public void proxyDoLiveAnswersTheLiveListAsJsonGroups() throws Exception {
        File dir = tmp.newFolder();
        // Lines ending ",#genre#" open a group. Each channel line names its URLs after the comma,
        // separated by '#', so 新闻一台 gets two URLs.
        write(dir, "live.txt", "新闻,#genre#\n新闻一台,http://127.0.0.1:1/a1.m3u8#http://127.0.0.1:1/a2.m3u8\n体育,#genre#\n体育台,http://127.0.0.1:1/c.m3u8\n");
        String base = serve(dir, null, servers);
        PreferenceStore.instance.saveValueAsync("", "api_url");
        home();
        String server = "http://127.0.0.1:" + controlManager().currentPort() + "/proxy?do=live&type=txt&ext=";

        String[] live = http(server + Base64.encodeToString((base + "/live.txt").getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP), null);
        assertEquals("200", live[0]);
        assertEquals("application/json;charset=utf-8", live[1]);
        // Both sides go through JSONArray.toString, so the comparison ignores quoting and spacing
        // differences.
        assertEquals(new JSONArray("[{'group': '新闻', 'channels': [{'name': '新闻一台', 'urls': ['http://127.0.0.1:1/a1.m3u8', 'http://127.0.0.1:1/a2.m3u8']}]},"
                + "{'group': '体育', 'channels': [{'name': '体育台', 'urls': ['http://127.0.0.1:1/c.m3u8']}]}]").toString(), new JSONArray(live[2]).toString());
        // A list that cannot be read, and a local file, get no answer from the task.
        String[] missing = http(server + Base64.encodeToString((base + "/none.txt").getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP), null);
        // The missing file on the stub server turns into a 500 from the local server.
        assertEquals("500", missing[0]);
        assertEquals("proxy failed", missing[2]);
        // A plain file path such as /etc/hosts gets the same failure as an unreadable list.
        assertEquals("proxy failed", http(server + Base64.encodeToString("/etc/hosts".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP), null)[2]);
    }

    /**
     * With the API dialog open in settings, a pushed live URL appears in its live field.
     */
    @Test
    public void aPushedLiveUrlFillsTheOpenApiDialog() throws Exception {
        PreferenceStore.instance.saveValueAsync("", "api_url");
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.llApi).performClick();
        EditText live = ShadowDialog.getLatestDialog().findViewById(R.id.input_live);
        // The URL is sent with spaces around it; the field is expected to hold it trimmed.
        assertEquals("ok", action("do", "live", "url", " http://127.0.0.1:1/live.txt "));
        waitFor("the dialog's live field", () -> "http://127.0.0.1:1/live.txt".equals(live.getText().toString()));
    }

    @Test
    public void theConfigsProxyHostsGoThroughTheProxyServer() throws Exception {
        // The stub proxy echoes the URI it receives. A proxied request carries the full URL, so
        // the reply shows whether the request went through the proxy.
        NanoHTTPD proxy = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "text/plain", "via proxy " + session.getUri());
            }
        };
        proxy.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        stops.add(proxy::stop);
        File dir = tmp.newFolder();
        write(dir, "config.json", "{\"sites\": [{\"key\": \"a\", \"name\": \"甲\", \"type\": 1, \"api\": \"{{base}}/api\"}],"
                + "\"proxy\": [\"proxied.invalid\"]}");
        // The config names proxied.invalid under "proxy", and proxy_server points at the stub.
        // Both are saved before the config loads.
        PreferenceStore.instance.saveValueAsync(serve(dir, null, servers) + "/config.json", "api_url");
        PreferenceStore.instance.saveValueAsync("http://127.0.0.1:" + proxy.getListeningPort(), "proxy_server");
        // The config is loaded directly instead of through home; getLastError is the message if
        // loading fails.
        assertTrue(apiConfig().getLastError(), apiConfig().loadConfig(false));

        OkHttpHelper http = (OkHttpHelper) component().slot3.get();
        assertEquals("via proxy http://proxied.invalid/page", http.getString("http://proxied.invalid/page", Collections.emptyMap()));
        // The proxy selector gives NO_PROXY first for a host the config does not list.
        assertEquals("a host the rules do not name goes direct", Proxy.NO_PROXY,
                http.httpClientProvider.proxySelector.select(URI.create("http://other.invalid/")).get(0));
    }
}
