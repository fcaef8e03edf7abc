package com.draradex.kotlin.feature.live;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.feature.live.databinding.ActivityLivePlayBinding;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.live.ui.LiveViewModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import unnamed.PreferenceStore;
import unnamed.SettingsHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Issue 14: live TV (job 36) and its EPG (job 37), from a live list and an EPG served on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CmsServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the given live list as the config's live source and loads the config as home does. */
    private CmsServer serveLive(String liveTxt) throws Exception {
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "videos.json", "config.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(data, name).toPath());
        }
        write(data, "live.txt", liveTxt);
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        Application app = RuntimeEnvironment.getApplication();
        ApiConfig config = (ApiConfig) ((SettingsHolder) ((TvBoxApp) app).generatedComponent()).holder.get();
        assertTrue(config.loadConfig(false));
        return server;
    }

    private static LivePlayActivity live() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LivePlayActivity.class, new Intent(app, LivePlayActivity.class)).setup().get();
    }

    private static LiveViewModel model(LivePlayActivity activity) {
        return new ViewModelProvider(activity).get(LiveViewModel.class);
    }

    private static ActivityLivePlayBinding views(LivePlayActivity activity) {
        return (ActivityLivePlayBinding) activity.getBinding();
    }

    private static void press(LivePlayActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private static String playing(LivePlayActivity activity) {
        LiveChannelItem channel = model(activity).getCurrentChannel().getValue();
        return channel == null ? "" : channel.getChannelName() + "#" + channel.getSourceIndex();
    }

    @Test
    public void liveListShowsGroupsPlaysAndSwitchesChannelsAndSources() throws Exception {
        CmsServer server = serveLive("新闻,#genre#\n"
                + "新闻一台,{{base}}/media/live/a1.m3u8#{{base}}/media/live/a2.m3u8\n"
                + "新闻二台,{{base}}/media/live/b.m3u8\n"
                + "体育,#genre#\n"
                + "体育台,{{base}}/media/live/c.m3u8\n");
        LivePlayActivity activity = live();
        LiveViewModel model = model(activity);
        waitFor("first channel plays", () -> playing(activity).equals("新闻一台#0"));
        assertEquals(2, model.getChannelGroups().getValue().size());
        assertEquals("新闻一台", views(activity).tvChannelName.getText().toString());
        assertEquals(server.baseUrl() + "/media/live/a1.m3u8", model.getCurrentUrl().getValue());

        RecyclerView groups = views(activity).mGroupGridView;
        RecyclerView channels = views(activity).mChannelGridView;
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(2, channels.getAdapter().getItemCount());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("second source", () -> playing(activity).equals("新闻一台#1"));
        assertEquals(server.baseUrl() + "/media/live/a2.m3u8", model.getCurrentUrl().getValue());

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor("next channel", () -> playing(activity).equals("新闻二台#0"));
        assertEquals("新闻二台", views(activity).tvChannelName.getText().toString());

        press(activity, KeyEvent.KEYCODE_3);
        waitFor("channel 3 by number", () -> playing(activity).equals("体育台#0"));
        assertEquals(server.baseUrl() + "/media/live/c.m3u8", model.getCurrentUrl().getValue());
        assertEquals(1, model.getCurrentGroupIndex().getValue().intValue());
    }
}
