/*
 * Runs the live-TV player in Robolectric against a CmsServer that serves a live list built for
 * each test. Each test first calls serveLive, which copies the stock data, writes live.txt,
 * patches the live entry of config.json, starts the server, stores its config URL and loads the
 * config. The EPG tests also serve an XMLTV guide, built with programme and xmltv, from a separate
 * file server. After that, live() builds the activity, and the checks read the LiveViewModel's
 * LiveData and the binding's views, with key presses sent through press. The playing state is
 * compared as a "name#sourceIndex" string from playing, and every server a test starts is
 * collected so stopServers can stop it.
 */
package com.draradex.kotlin.feature.live;

import static com.draradex.kotlin.TestSupport.apiConfig;
import static com.draradex.kotlin.TestSupport.clickItem;
import static com.draradex.kotlin.TestSupport.serve;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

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

import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.live.databinding.ActivityLivePlayBinding;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.live.ui.LiveChannelAdapter;
import com.draradex.kotlin.feature.live.ui.LiveEpgAdapter;
import com.draradex.kotlin.feature.live.ui.LiveSettingItemAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Live TV and its EPG, from a live list and an EPG served on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * Gives each serveLive call a fresh data directory, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * CmsServers started by serveLive; fileServers is handed to each serve call, and stopServers
     * stops whatever both lists hold.
     */
    private final List<CmsServer> servers = new ArrayList<>();
    private final List<NanoHTTPD> fileServers = new ArrayList<>();

    /**
     * Runs after each test, whether it passed or failed, so no server started by one test keeps
     * serving into the next.
     */
    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
        for (NanoHTTPD server : fileServers) server.stop();
    }

    /**
     * Formats as year through second in fourteen digits, then a space and the zone offset (such as
     * +0800), in the JVM's default time zone, so the programme times agree with the Calendar used
     * in anotherDayOfTheEpgShowsThatDaysProgrammes.
     */
    private static final SimpleDateFormat XMLTV = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.getDefault());

    private static String programme(long start, long stop, String title) {
        // Always targets channel n1, the one channel xmltv declares; the title is inserted as it
        // is, so it must be plain text with no XML markup characters.
        return "<programme channel=\"n1\" start=\"" + XMLTV.format(new Date(start)) + "\" stop=\"" + XMLTV.format(new Date(stop)) + "\"><title>" + title + "</title></programme>";
    }

    /** An XMLTV guide of channel 新闻一台 (id n1). */
    private static byte[] xmltv(String... programmes) {
        // The programmes are joined in the given order with no separator between them.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv><channel id=\"n1\"><display-name>新闻一台</display-name></channel>"
                + String.join("", programmes) + "</tv>").getBytes(StandardCharsets.UTF_8);
    }

    private CmsServer serveLive(String liveTxt) throws Exception {
        // An empty extra leaves the config's live entry unchanged.
        return serveLive(liveTxt, "");
    }

    /** Serves the given live list as the config's live source (with liveExtra in its entry) and loads the config as home does. */
    private CmsServer serveLive(String liveTxt, String liveExtra) throws Exception {
        // A new folder on each call, so a second serveLive in one test cannot overwrite the first
        // one's files.
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        // Only these three stock files are copied; live.txt is written fresh from the argument.
        for (String name : new String[]{"categories.json", "videos.json", "config.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(data, name).toPath());
        }
        write(data, "live.txt", liveTxt);
        String json = new String(Files.readAllBytes(new File(data, "config.json").toPath()), StandardCharsets.UTF_8);
        // Appends liveExtra right after the live entry's url property, so it must begin with a
        // comma and hold further JSON properties; for example ", \"epg\": \"…/guide.xml\"" gives
        // that entry an epg field. The search text must match the stock config exactly, spacing
        // included, or nothing is appended.
        write(data, "config.json", json.replace("\"url\": \"{{base}}/live.txt\"", "\"url\": \"{{base}}/live.txt\"" + liveExtra));
        // Port 0 lets the system pick a free port; the tests read the real address back through
        // baseUrl and configUrl.
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        // Stores the server's config URL as api_url, then loads the config; the test fails at this
        // point if loadConfig reports failure.
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        assertTrue(apiConfig().loadConfig(false));
        return server;
    }

    private static LivePlayActivity live() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so its views exist when
        // the test reads them.
        return Robolectric.buildActivity(LivePlayActivity.class, new Intent(app, LivePlayActivity.class)).setup().get();
    }

    private static LiveViewModel model(LivePlayActivity activity) {
        // A provider with the activity as owner returns the LiveViewModel stored for that
        // activity, so repeated calls within one test see the same state.
        return new ViewModelProvider(activity).get(LiveViewModel.class);
    }

    private static ActivityLivePlayBinding views(LivePlayActivity activity) {
        // The cast is needed because getBinding's declared type is wider than the live screen's
        // binding.
        return (ActivityLivePlayBinding) activity.getBinding();
    }

    private static void press(LivePlayActivity activity, int keyCode) {
        // Sends a full down/up pair, then idles the main looper so that anything the key posted
        // has run before the caller asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private static String playing(LivePlayActivity activity) {
        LiveChannelItem channel = model(activity).getCurrentChannel().getValue();
        // Returns "" when no channel is set, so waitFor conditions can call equals without a null
        // check; the first source of 新闻一台 reads "新闻一台#0".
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
        // Two groups, 新闻 and 体育, in the order they appear in the list.
        assertEquals(2, model.getChannelGroups().getValue().size());
        assertEquals("新闻一台", views(activity).tvChannelName.getText().toString());
        assertEquals(server.baseUrl() + "/media/live/a1.m3u8", model.getCurrentUrl().getValue());

        RecyclerView groups = views(activity).mGroupGridView;
        RecyclerView channels = views(activity).mChannelGridView;
        assertEquals(2, groups.getAdapter().getItemCount());
        // The channel grid lists only the current group's channels: the two 新闻 channels, not all
        // three.
        assertEquals(2, channels.getAdapter().getItemCount());

        // Right moves to the channel's next source, from #0 to #1.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("second source", () -> playing(activity).equals("新闻一台#1"));
        assertEquals(server.baseUrl() + "/media/live/a2.m3u8", model.getCurrentUrl().getValue());
        // A source change while another group is browsed stays on the playing channel.
        model.selectChannelGroup(1);
        model.playPreSource();
        waitFor("first source again", () -> playing(activity).equals("新闻一台#0"));
        model.selectChannelGroup(0);

        // Down moves to the next channel of the same group and restarts at its first source.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor("next channel", () -> playing(activity).equals("新闻二台#0"));
        assertEquals("新闻二台", views(activity).tvChannelName.getText().toString());

        // Channel numbers run across the groups in list order (新闻一台 1, 新闻二台 2, 体育台 3), so 3
        // reaches the 体育 group and sets the current group index to 1.
        press(activity, KeyEvent.KEYCODE_3);
        waitFor("channel 3 by number", () -> playing(activity).equals("体育台#0"));
        assertEquals(server.baseUrl() + "/media/live/c.m3u8", model.getCurrentUrl().getValue());
        assertEquals(1, model.getCurrentGroupIndex().getValue().intValue());
    }

    @Test
    public void theChannelsEpgShowsTodaysProgrammesAndTheOneOnAir() throws Exception {
        // One programme runs from 30 minutes ago (1800_000 ms) to 30 minutes from now and is on
        // air; the second follows it until 90 minutes (5400_000 ms) from now.
        long now = System.currentTimeMillis();
        String epg = serve(Collections.singletonMap("/epg.xml",
                xmltv(programme(now - 1800_000, now + 1800_000, "午间新闻"), programme(now + 1800_000, now + 5400_000, "天气预报"))), null, fileServers);
        // the user's EPG URL wins over the config's (which names nothing served)
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n", ", \"epg\": \"" + epg + "/none.xml\"");
        // Set after the config is loaded but before the activity is built, so the activity starts
        // with both an epg_url and the config's epg field present.
        PreferenceStore.instance.saveValueAsync(epg + "/epg.xml", "epg_url");
        LivePlayActivity activity = live();
        LiveViewModel model = model(activity);
        // Polls because the guide arrives asynchronously; the day list holds both programmes.
        waitFor("the day's EPG", () -> model.getEpgList().getValue().size() == 2);
        assertEquals("午间新闻", views(activity).tvCurrentProgramName.getText().toString());
        assertEquals("天气预报", views(activity).tvNextProgramName.getText().toString());
        assertEquals(2, views(activity).mEpgInfoGridView.getAdapter().getItemCount());
    }

    @Test
    public void theConfigsEpgUrlGivesTheGuideWhenNoneIsSet() throws Exception {
        long now = System.currentTimeMillis();
        // The programme spans ten minutes (600_000 ms) either side of now, so it is on air while
        // the test runs.
        String epg = serve(Collections.singletonMap("/guide.xml", xmltv(programme(now - 600_000, now + 600_000, "早间天气"))), null, fileServers);
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n", ", \"epg\": \"" + epg + "/guide.xml\"");
        LivePlayActivity activity = live();
        waitFor("the config's EPG", () -> "早间天气".equals(views(activity).tvCurrentProgramName.getText().toString()));
    }

    @Test
    public void anotherDayOfTheEpgShowsThatDaysProgrammes() throws Exception {
        long now = System.currentTimeMillis();
        // Yesterday at 12:00 local time; the seconds and milliseconds are left as they are now.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long yesterday = noon.getTimeInMillis();
        // A one-hour programme yesterday and a one-minute programme starting now, so each day
        // holds exactly one.
        String epg = serve(Collections.singletonMap("/day.xml", xmltv(programme(yesterday, yesterday + 3600_000, "昨日新闻"),
                programme(now, now + 60_000, "今日新闻"))), null, fileServers);
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n", ", \"epg\": \"" + epg + "/day.xml\"");
        LivePlayActivity activity = live();
        // At start only today's programme is shown as current; yesterday's one is not.
        waitFor("today's EPG", () -> "今日新闻".equals(views(activity).tvCurrentProgramName.getText().toString()));

        press(activity, KeyEvent.KEYCODE_ENTER);       // channel list, then its guide
        views(activity).mDivRight.performClick();
        clickRow(views(activity).mEpgDateGridView, 5); // yesterday
        LiveEpgAdapter guide = (LiveEpgAdapter) views(activity).mEpgInfoGridView.getAdapter();
        // Polls until the guide's adapter lists just yesterday's single programme.
        waitFor("yesterday's EPG", () -> guide.getItemCount() == 1 && "昨日新闻".equals(guide.getItem(0).getTitle()));
        // Browsing another day leaves the on-air label on today's programme.
        assertEquals("今日新闻", views(activity).tvCurrentProgramName.getText().toString());
    }

    /** Lays the list out and clicks its row at position. */
    private static void clickRow(RecyclerView list, int position) {
        // Scrolls first so the row at that position has a laid-out view before it is clicked.
        list.scrollToPosition(position);
        clickItem(list, position, 300, 300);
    }

    /** Whether the settings panel's favourite row marks the playing channel as a favourite. */
    private static boolean favouriteShown(LivePlayActivity activity) {
        press(activity, KeyEvent.KEYCODE_MENU);        // settings panel, its favourite group
        clickRow(views(activity).mSettingGroupView, 4);
        // Item 0 of the favourite group's items is read for its selected flag.
        return ((LiveSettingItemAdapter) views(activity).mSettingItemView.getAdapter()).getItem(0).getSelected();
    }

    @Test
    public void anM3uListGivesTheSameGroupsChannelsAndLogosAndNumbersChangeChannel() throws Exception {
        // The logo file is served by a separate file server, not by the CmsServer.
        String files = serve(Collections.singletonMap("/logo/n1.png", Base64.getDecoder().decode(PNG)), null, fileServers);
        serveLive("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"" + files + "/logo/n1.png\" group-title=\"新闻\",新闻一台\n{{base}}/media/live/a1.m3u8\n"
                + "#EXTINF:-1 group-title=\"新闻\",新闻一台\n{{base}}/media/live/a2.m3u8\n"
                + "#EXTINF:-1 group-title=\"新闻\",新闻二台\n{{base}}/media/live/b.m3u8\n"
                + "#EXTINF:-1 group-title=\"体育\",体育台\n{{base}}/media/live/c.m3u8\n");
        LivePlayActivity activity = live();
        LiveViewModel model = model(activity);
        waitFor("first channel plays", () -> playing(activity).equals("新闻一台#0"));
        assertEquals("体育", model.getChannelGroups().getValue().get(1).getGroupName());
        assertEquals(2, views(activity).mGroupGridView.getAdapter().getItemCount());
        assertEquals(2, views(activity).mChannelGridView.getAdapter().getItemCount());
        assertEquals(2, model.getCurrentChannel().getValue().getSourceNum());
        // The logo from tvg-logo is fetched and cached under the channel's name.
        waitFor("the channel's tvg logo fetched", () -> model.getCachedLogo("新闻一台") != null);

        press(activity, KeyEvent.KEYCODE_9);           // no channel 9
        press(activity, KeyEvent.KEYCODE_ENTER);
        // Enter confirms the typed number at once, and a number beyond the three channels only
        // shows a toast.
        assertEquals("未找到频道 9", ShadowToast.getTextOfLatestToast());
        press(activity, KeyEvent.KEYCODE_3);           // OK confirms without waiting
        press(activity, KeyEvent.KEYCODE_ENTER);
        // Read without waitFor, so the switch must already have happened once Enter has been
        // handled.
        assertEquals("体育台#0", playing(activity));
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void theConfigsLogoTemplateGivesTheChannelsLogo() throws Exception {
        // Only 电影二台's file is served; the template's {name} is replaced by the channel name to
        // reach /logo/电影二台.png.
        String files = serve(Collections.singletonMap("/logo/电影二台.png", Base64.getDecoder().decode(PNG)), null, fileServers);
        serveLive("电影,#genre#\n电影台,{{base}}/media/live/m1.m3u8\n电影二台,{{base}}/media/live/m2.m3u8\n",
                ", \"logo\": \"" + files + "/logo/{name}.png\"");
        LivePlayActivity activity = live();
        // Logos are fetched ahead for the list; the next channel shows its fetched one.
        waitFor("logos fetched", () -> model(activity).getCachedLogo("电影二台") != null);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor("the template's logo", () -> playing(activity).equals("电影二台#0")
                && views(activity).tvLogo.getVisibility() == View.VISIBLE && views(activity).tvLogo.getDrawable() != null);
    }

    @Test
    public void aFavouriteChannelIsKeptAndShownWhenLiveOpensAgain() throws Exception {
        serveLive("新闻,#genre#\n新闻一台,{{base}}/media/live/a1.m3u8\n");
        LivePlayActivity activity = live();
        waitFor("first channel plays", () -> playing(activity).equals("新闻一台#0"));
        assertFalse(favouriteShown(activity));
        clickRow(views(activity).mSettingItemView, 0);
        // Favourites are stored as a JSON array of channel names under live_favorites.
        waitFor("kept", () -> "[\"新闻一台\"]".equals(PreferenceStore.instance.getString("live_favorites", "")));

        // A second activity over the same stored preferences must show the channel as a favourite
        // again.
        LivePlayActivity again = live();
        waitFor("plays again", () -> playing(again).equals("新闻一台#0"));
        assertTrue("shown as favourite", favouriteShown(again));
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
        clickRow(groups, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("password asked", dialog != null && dialog.isShowing());
        // A wrong password leaves the current group at index 0.
        findEdit(dialog.getWindow().getDecorView()).setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, model.getCurrentGroupIndex().getValue().intValue());

        clickRow(groups, 1);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(again.getWindow().getDecorView()).setText("1234");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, model.getCurrentGroupIndex().getValue().intValue());
        // The instanceof check yields "" for any other adapter, so the assertion fails with a
        // comparison instead of a ClassCastException.
        assertEquals("私密台", views(activity).mChannelGridView.getAdapter() instanceof LiveChannelAdapter
                ? ((LiveChannelAdapter) views(activity).mChannelGridView.getAdapter()).getItem(0).getChannelName() : "");
    }

    private static EditText findEdit(View view) {
        // Depth-first search in child order; returns the first EditText found, or null when there
        // is none.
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
        // getNextStartedActivity consumes the recorded intent, so the second home activity below
        // starts with nothing queued from this click.
        assertEquals(LivePlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With home_default_show set, a home activity built afterwards opens live on its own.
        PreferenceStore.instance.saveValueAsync(true, "home_default_show");
        HomeActivity started = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        waitFor("live opens at start", () -> {
            // peek leaves the intent queued, so each poll of waitFor sees it again.
            Intent next = shadowOf(started).peekNextStartedActivity();
            return next != null && LivePlayActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
