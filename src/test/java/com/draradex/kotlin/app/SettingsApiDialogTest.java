package com.draradex.kotlin.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import unnamed.HistoryStore;
import unnamed.PreferenceStore;
import unnamed.QRCodeGen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Issue 18: the live, EPG and proxy URLs of the API dialog. A class of its own, so its JVM has one
// application: the dialog stores the three one after the other, each after the write of the one
// before has reached the process-wide preferences DataStore, which in a JVM shared with other
// tests is still bound to the first test's application.
@RunWith(RobolectricTestRunner.class)
public class SettingsApiDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CmsServer> servers = new ArrayList<>();
    private HttpServer plain;

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
        if (plain != null) plain.stop(0);
    }

    private CmsServer serve() throws Exception {
        CmsServer server = CmsServer.start(0);
        servers.add(server);
        return server;
    }

    /** A server whose config has one site and no live list. */
    private CmsServer serveSite(String name) throws Exception {
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        for (String file : new String[]{"categories.json", "videos.json"}) {
            Files.copy(new File(stock, file).toPath(), new File(data, file).toPath());
        }
        Files.write(new File(data, "config.json").toPath(), ("{\"sites\": [{\"key\": \"a\", \"name\": \"" + name
                + "\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"}]}").getBytes(StandardCharsets.UTF_8));
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        return server;
    }

    /** A server on 127.0.0.1 that answers every request with body and notes the request URIs. */
    private String servePlain(byte[] body, List<String> seen) throws Exception {
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        return "http://127.0.0.1:" + plain.getAddress().getPort();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static SettingActivity settings() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Test
    public void liveEpgAndProxyTypedInTheApiDialogAreUsedAndTheDialogShowsTheServersQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CmsServer server = serveSite("站甲");
        List<String> proxied = new ArrayList<>();
        String proxy = servePlain("via proxy".getBytes(StandardCharsets.UTF_8), proxied);
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        SettingActivity settings = settings();
        settings.findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String address = settings.controlManager.getAddress(false);
        assertEquals(settings.getString(R.string.api_scan_hint, address), text(dialog, R.id.tvAddress));
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        assertTrue("the QR code of the server's address", qr.sameAs(QRCodeGen.generateBitmap(300, 300, address)));

        String live = serve().baseUrl() + "/live.txt";
        String epg = "http://127.0.0.1:1/epg.xml";
        ((EditText) dialog.findViewById(R.id.input_live)).setText(live);
        ((EditText) dialog.findViewById(R.id.input_epg)).setText(epg);
        ((EditText) dialog.findViewById(R.id.input_proxy)).setText(proxy);
        dialog.findViewById(R.id.inputSubmit).performClick();
        waitFor("stored", () -> live.equals(PreferenceStore.instance.getString("live_url", ""))
                && epg.equals(PreferenceStore.instance.getString("epg_url", ""))
                && proxy.equals(PreferenceStore.instance.getString("proxy_server", "")));
        assertEquals(live, HistoryStore.INSTANCE.load("live_history").get(0));
        assertEquals(epg, HistoryStore.INSTANCE.load("epg_history").get(0));

        // Back restarts through home, which loads the config again.
        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("back started nothing", next);
        HomeActivity home = home(next);
        waitFor("home loaded", () -> "站甲".equals(text(home, R.id.tvName)));
        settings.apiConfig.ensureLiveChannelsLoaded();
        assertTrue("the live list comes from the typed URL", !settings.apiConfig.getChannelGroupList().isEmpty());
        assertEquals("via proxy", settings.okHttpHelper.getString("http://video.test/a", null));
        assertEquals("http://video.test/a", proxied.get(0));
    }
}
