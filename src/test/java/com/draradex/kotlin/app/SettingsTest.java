package com.draradex.kotlin.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import unnamed.HistoryStore;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Issue 18: the settings screen opened from home, its rows, the API dialog and the simple choices.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CmsServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
    }

    private CmsServer serve() throws Exception {
        CmsServer server = CmsServer.start(0);
        servers.add(server);
        return server;
    }

    /** A second server whose config names its one site otherwise. */
    private CmsServer serveSite(String name) throws Exception {
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        for (String file : new String[]{"categories.json", "videos.json"}) {
            Files.copy(new File(stock, file).toPath(), new File(data, file).toPath());
        }
        Files.write(new File(data, "config.json").toPath(), ("{\"sites\": [{\"key\": \"b\", \"name\": \"" + name
                + "\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"}]}").getBytes(StandardCharsets.UTF_8));
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        return server;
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

    private static HomeActivity home(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(HomeActivity.class, intent != null ? intent : new Intent(app, HomeActivity.class)).setup().get();
    }

    /** Home's settings button, as a user presses it; the started intent builds the screen. */
    private static SettingActivity openSettings(HomeActivity home) {
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.tvMenu).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button started nothing", next);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    private static void pick(int position) {
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid);
        choices.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 600, 600);
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewConfigUrlTypedInTheApiDialogReloadsHomeFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CmsServer first = serve();
        CmsServer second = serveSite("站乙");
        PreferenceStore.instance.saveValueAsync(first.configUrl(), "api_url");
        HomeActivity home = home(null);
        waitFor("first config", () -> "本地测试站".equals(text(home, R.id.tvName)));

        SettingActivity settings = openSettings(home);
        waitFor("the rows show the stored values", () -> first.configUrl().equals(text(settings, R.id.tvApi))
                && "本地测试站".equals(text(settings, R.id.tvHomeApi)));

        settings.findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(second.configUrl());
        dialog.findViewById(R.id.inputSubmit).performClick();
        waitFor("api_url stored", () -> second.configUrl().equals(PreferenceStore.instance.getString("api_url", "")));
        assertEquals(second.configUrl(), HistoryStore.INSTANCE.load("api_history").get(0));
        assertEquals(second.configUrl(), text(settings, R.id.tvApi));

        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("back started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        HomeActivity reloaded = home(next);
        waitFor("home from the new config", () -> "站乙".equals(text(reloaded, R.id.tvName)));
    }
}
