package com.draradex.kotlin.feature.live;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.live.databinding.ActivityLivePlayBinding;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.live.ui.LiveChannelAdapter;
import com.draradex.kotlin.feature.live.ui.LiveViewModel;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import unnamed.PreferenceStore;
import unnamed.SettingsHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theChannelsEpgShowsTodaysProgrammesAndTheOneOnAir() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.getDefault());
        String epg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv>"
                + "<channel id=\"n1\"><display-name>新闻一台</display-name></channel>"
                + "<programme channel=\"n1\" start=\"" + xmltv.format(new Date(now - 1800_000)) + "\" stop=\"" + xmltv.format(new Date(now + 1800_000)) + "\"><title>午间新闻</title></programme>"
                + "<programme channel=\"n1\" start=\"" + xmltv.format(new Date(now + 1800_000)) + "\" stop=\"" + xmltv.format(new Date(now + 5400_000)) + "\"><title>天气预报</title></programme>"
                + "</tv>";
        NanoHTTPD epgServer = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "text/xml", epg);
            }
        };
        epgServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n");
            PreferenceStore.instance.saveValueAsync("http://127.0.0.1:" + epgServer.getListeningPort() + "/epg.xml", "epg_url");
            LivePlayActivity activity = live();
            LiveViewModel model = model(activity);
            waitFor("the day's EPG", () -> model.getEpgList().getValue().size() == 2);
            assertEquals("午间新闻", views(activity).tvCurrentProgramName.getText().toString());
            assertEquals("天气预报", views(activity).tvNextProgramName.getText().toString());
            assertEquals(2, views(activity).mEpgInfoGridView.getAdapter().getItemCount());
        } finally {
            epgServer.stop();
        }
    }

    @Test
    public void aPasswordGroupAsksForItsPasswordBeforeShowingItsChannels() throws Exception {
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n"
                + "私密_1234,#genre#\n私密台,{{base}}/media/live/p.m3u8\n");
        LivePlayActivity activity = live();
        LiveViewModel model = model(activity);
        waitFor("first channel plays", () -> playing(activity).equals("新闻一台#0"));
        assertEquals("私密", model.getChannelGroups().getValue().get(1).getGroupName());

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);   // the locked group is skipped
        waitFor("stays in the open group", () -> playing(activity).equals("新闻一台#0"));

        press(activity, KeyEvent.KEYCODE_ENTER);       // channel list
        RecyclerView groups = views(activity).mGroupGridView;
        groups.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 300, 300);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("password asked", dialog != null && dialog.isShowing());
        findEdit(dialog.getWindow().getDecorView()).setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, model.getCurrentGroupIndex().getValue().intValue());

        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(again.getWindow().getDecorView()).setText("1234");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, model.getCurrentGroupIndex().getValue().intValue());
        assertEquals("私密台", views(activity).mChannelGridView.getAdapter() instanceof LiveChannelAdapter
                ? ((LiveChannelAdapter) views(activity).mChannelGridView.getAdapter()).getItem(0).getChannelName() : "");
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homesLiveButtonAndHomeDefaultShowOpenLive() throws Exception {
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        home.findViewById(R.id.tvLive).performClick();
        assertEquals(LivePlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        PreferenceStore.instance.saveValueAsync(true, "home_default_show");
        try {
            HomeActivity started = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
            waitFor("live opens at start", () -> {
                Intent next = shadowOf(started).peekNextStartedActivity();
                return next != null && LivePlayActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            PreferenceStore.instance.saveValueAsync(false, "home_default_show");
            PreferenceStore.instance.saveValueAsync("", "epg_url");
        }
    }
}
