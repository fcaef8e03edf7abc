/*
 * Drives the detail screen against local CMS servers started by each test. serveTwoSourceSite
 * writes a data folder holding one video with two play sources and points api_url at it.
 * openDetail then builds home until the config's site name shows, and starts detail through the
 * navigator's intent. Tests wait on views and list counts with TestSupport.waitFor instead of
 * fixed delays, since loading finishes later on the looper. Every started server is kept in
 * servers and stopped after the test, including the second site that the quick-search test starts.
 */
package com.draradex.kotlin.app;

import static com.draradex.kotlin.TestSupport.count;
import static com.draradex.kotlin.TestSupport.item;
import static com.draradex.kotlin.TestSupport.text;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.collect.ui.CollectActivity;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.play.ui.PlayFragment;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cmsserver.CmsServer;
import unnamed.AppNavigatorImpl;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The detail screen of a CMS video (name, flags, episodes), its favourite toggle, and the rest.
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Gives a fresh folder per test. newFolder("site") fails if the folder already exists, so
     * serveTwoSourceSite can run only once per test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Servers started during a test; stopServers stops each of them after it.
     */
    private final List<CmsServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
    }

    /** A site whose video 201 has two play sources: 甲源 with three episodes, 乙源 with one. */
    private void serveTwoSourceSite() throws Exception {
        // categories.json and config.json are copied from the server's default data, and only
        // videos.json is written here.
        File data = tmp.newFolder("site");
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "config.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(data, name).toPath());
        }
        // Sources are split on $$$, episodes on # and name from URL on $. For video 201 that gives
        // source 甲源 with episodes a1 to a3, and source 乙源 with the single episode 正片 at b1.
        write(data, "videos.json", "[{\"vod_id\": 201, \"vod_name\": \"双源剧\", \"type_id\": 2, \"type_name\": \"剧集\","
                + "\"vod_content\": \"双源剧的简介。\", \"vod_year\": \"2024\","
                + "\"vod_play_from\": \"甲源$$$乙源\","
                + "\"vod_play_url\": \"第1集$http://127.0.0.1:1/a1.m3u8#第2集$http://127.0.0.1:1/a2.m3u8#第3集$http://127.0.0.1:1/a3.m3u8$$$正片$http://127.0.0.1:1/b1.m3u8\"}]");
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        // With preview off, an episode click starts the full-screen player. The preview test turns
        // preview back on.
        PreferenceStore.instance.saveValueAsync(Boolean.FALSE, "show_preview");
    }

    /** Home loads the config; the navigator's intent for the video then opens detail. */
    private DetailActivity openDetail(String vodId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home must load the config first so that stub_cms is a known site for detail.
        // aFailedLoadIsRetriedWithTheRetryButton shows that detail fails without it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        waitFor("config loaded", () -> "本地测试站".equals(text(home, R.id.tvName)));
        // The intent carries an empty pic extra. The navigator's next started activity is the
        // detail intent for vodId with stub_cms.
        new AppNavigatorImpl().openDetail(home, vodId, "stub_cms", new Intent().putExtra("pic", ""));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("detail started", intent);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void openingACmsVideoShowsItsNameFlagsAndEpisodes() throws Exception {
        serveTwoSourceSite();
        DetailActivity detail = openDetail("201");
        RecyclerView flags = detail.findViewById(R.id.mGridViewFlag);
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        // The episode list shows the first flag's episodes, so 3 are expected, not 1.
        waitFor("detail shown", () -> "双源剧".equals(text(detail, R.id.tvName)));
        waitFor("two play sources", () -> count(flags) == 2);
        waitFor("episodes of the first source", () -> count(episodes) == 3);
        assertTrue(text(detail, R.id.tvDes).contains("双源剧的简介。"));
        // tvDes shows the text inline, while tvDesc opens a dialog whose describe view holds the
        // full text.
        detail.findViewById(R.id.tvDesc).performClick();
        TextView describe = ShadowDialog.getLatestDialog().findViewById(R.id.describe);
        assertEquals("双源剧的简介。", describe.getText().toString());
    }

    @Test
    public void theFavouriteToggleIsStoredAndShownInFavourites() throws Exception {
        serveTwoSourceSite();
        DetailActivity detail = openDetail("201");
        waitFor("detail shown", () -> "双源剧".equals(text(detail, R.id.tvName)));
        String unstarred = detail.getString(R.string.det_fav_unstar);
        String starred = detail.getString(R.string.det_fav_star);
        // A video that has not been saved yet starts out unstarred.
        assertEquals(unstarred, text(detail, R.id.tvCollect));
        detail.findViewById(R.id.tvCollect).performClick();
        waitFor("shown as favourite", () -> starred.equals(text(detail, R.id.tvCollect)));

        Application app = RuntimeEnvironment.getApplication();
        // A new CollectActivity reads the stored favourites, so a count of 1 proves the toggle was
        // saved and not only relabelled.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, new Intent(app, CollectActivity.class)).setup().get();
        RecyclerView list = collect.findViewById(R.id.mGridView);
        waitFor("listed in favourites", () -> count(list) == 1);
    }

    /**
     * Returns the episode title of the row at position, read through TestSupport.item.
     */
    private static String seriesName(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.tvSeries)).getText().toString();
    }

    @Test
    public void switchingSourceReversingAndPickingAnEpisodeWork() throws Exception {
        serveTwoSourceSite();
        DetailActivity detail = openDetail("201");
        RecyclerView flags = detail.findViewById(R.id.mGridViewFlag);
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("episodes of the first source", () -> count(episodes) == 3);

        // Flag 1 is the second source, which has a single episode, 正片.
        item(flags, 1).performClick();
        waitFor("the second source's one episode", () -> count(episodes) == 1 && "正片".equals(seriesName(episodes, 0)));
        item(flags, 0).performClick();
        waitFor("the first source again", () -> count(episodes) == 3);

        // Reversing puts 第3集 first and relabels the sort button with det_sort_reverse.
        detail.findViewById(R.id.tvSort).performClick();
        waitFor("reversed", () -> "第3集".equals(seriesName(episodes, 0)));
        assertEquals(detail.getString(R.string.det_sort_reverse), text(detail, R.id.tvSort));

        // Drains any activity started earlier, so the peek below sees only the one started by the
        // episode click.
        shadowOf(detail).getNextStartedActivity();
        item(episodes, 0).performClick();
        waitFor("player started", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        com.draradex.kotlin.core.common.bean.VodInfo vod = (com.draradex.kotlin.core.common.bean.VodInfo) play.getSerializableExtra("vodInfo");
        // After reversing, row 0 is the third episode. The player's VodInfo must therefore resolve
        // its play flag and episode index to a3.
        assertEquals("the picked episode goes to the player", "http://127.0.0.1:1/a3.m3u8", vod.getVodSeries(vod.getPlayFlag(), vod.getPlayEpisodeIndex()).getUrl());
    }

    @Test
    public void aVideoTheSiteCannotFindOrAnUnknownSiteShowTheirStates() throws Exception {
        serveTwoSourceSite();
        // Id 999 is not in videos.json, so detail ends with the empty-playlist view shown and the
        // loading view gone.
        DetailActivity missing = openDetail("999");
        waitFor("not found: the empty state", () -> missing.findViewById(R.id.mEmptyPlaylist).getVisibility() == View.VISIBLE
                && missing.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        Application app = RuntimeEnvironment.getApplication();
        // Built by class name, without the navigator, and with a sourceKey that the config lacks.
        // This case ends in the error view.
        Intent unknown = new Intent().setClassName(app, "com.draradex.kotlin.feature.detail.ui.DetailActivity")
                .putExtra("vodId", "201").putExtra("sourceKey", "no_such_site");
        DetailActivity error = Robolectric.buildActivity(DetailActivity.class, unknown).setup().get();
        waitFor("unknown site: the error state", () -> error.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDetailAndPushReceiversOpenDetailForTheirId() throws Exception {
        serveTwoSourceSite();
        DetailActivity first = openDetail("201");
        waitFor("config and detail ready", () -> "双源剧".equals(text(first, R.id.tvName)));
        Application app = RuntimeEnvironment.getApplication();

        // The detail-action broadcast carries an id and a sourceKey and must start DetailActivity.
        // idleMainLooper delivers it to the receiver.
        app.sendBroadcast(new Intent("android.content.movie.detail.Action").putExtra("id", "201").putExtra("sourceKey", "stub_cms"));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("detail receiver started an activity", opened);
        assertEquals("com.draradex.kotlin.feature.detail.ui.DetailActivity", opened.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        waitFor("the id given is shown", () -> "双源剧".equals(text(detail, R.id.tvName)));

        // A push with a URL starts detail with the URL as vodId and push_agent as the sourceKey.
        app.sendBroadcast(new Intent("android.content.movie.push.Action").putExtra("url", "http://127.0.0.1:1/v.m3u8").putExtra("hasPushAgent", true));
        ShadowLooper.idleMainLooper();
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertNotNull("push receiver started an activity", pushed);
        assertEquals("com.draradex.kotlin.feature.detail.ui.DetailActivity", pushed.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v.m3u8", pushed.getStringExtra("vodId"));
        assertEquals("push_agent", pushed.getStringExtra("sourceKey"));
    }

    @Test
    public void quickSearchListsTheSameTitleOnASecondSiteAndSwitchesToIt() throws Exception {
        // The second site has the same title under id 301, with one source of two episodes.
        File otherData = tmp.newFolder("other");
        write(otherData, "categories.json", "[{\"type_id\": 2, \"type_name\": \"剧集\"}]");
        write(otherData, "videos.json", "[{\"vod_id\": 301, \"vod_name\": \"双源剧\", \"type_id\": 2, \"type_name\": \"剧集\","
                + "\"vod_play_from\": \"丙源\", \"vod_play_url\": \"上$http://127.0.0.1:1/c1.m3u8#下$http://127.0.0.1:1/c2.m3u8\"}]");
        CmsServer other = CmsServer.start(0, otherData);
        servers.add(other);
        serveTwoSourceSite();
        File data = new File(tmp.getRoot(), "site");
        // Overwrites the config copied by serveTwoSourceSite, so it lists stub_cms and site b,
        // which points at other.baseUrl(), both with quickSearch on. Home reads it only in
        // openDetail, after this write.
        write(data, "config.json", "{\"sites\": ["
                + "{\"key\": \"stub_cms\", \"name\": \"本地测试站\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\", \"searchable\": 1, \"quickSearch\": 1},"
                + "{\"key\": \"b\", \"name\": \"站乙\", \"type\": 1, \"api\": \"" + other.baseUrl() + "/api.php/provide/vod/\", \"searchable\": 1, \"quickSearch\": 1}]}");

        DetailActivity detail = openDetail("201");
        RecyclerView flags = detail.findViewById(R.id.mGridViewFlag);
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("detail shown", () -> count(flags) == 2);
        detail.findViewById(R.id.tvQuickSearch).performClick();
        RecyclerView results = ShadowDialog.getLatestDialog().findViewById(R.id.mGridView);
        // A single result is expected: the same title from the second site.
        waitFor("the second site's same title listed", () -> count(results) == 1);
        item(results, 0).performClick();
        // The switch reloads detail from site b, which has one flag and two episodes.
        waitFor("detail reloaded from the second site", () -> count(flags) == 1 && count(episodes) == 2);
        assertEquals("双源剧", text(detail, R.id.tvName));
    }

    @Test
    public void theCopyButtonPutsThePickedEpisodesUrlOnTheClipboard() throws Exception {
        serveTwoSourceSite();
        DetailActivity detail = openDetail("201");
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("episodes of the first source", () -> count(episodes) == 3);
        item(episodes, 1).performClick();
        // Picking episode 1 starts the player. Waiting for that started activity shows the pick
        // has taken effect before copying.
        waitFor("the second episode picked", () -> shadowOf(detail).peekNextStartedActivity() != null);
        detail.findViewById(R.id.tvPlayUrl).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the picked episode's URL, a2, on the clipboard and shows a toast.
        assertEquals("http://127.0.0.1:1/a2.m3u8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("播放地址已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadIsRetriedWithTheRetryButton() throws Exception {
        serveTwoSourceSite();
        // Detail opened before the config is loaded: its site is not known yet.
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application with no extras, before any home has loaded the config.
        // stub_cms is therefore unknown and detail shows its error view.
        new AppNavigatorImpl().openDetail(app, "201", "stub_cms", null);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("the error state", () -> detail.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);

        // A home now loads the config. Retry must then reload the same detail activity without
        // rebuilding it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        waitFor("config loaded", () -> "本地测试站".equals(text(home, R.id.tvName)));
        detail.findViewById(R.id.tvRetry).performClick();
        waitFor("detail shown after the retry", () -> "双源剧".equals(text(detail, R.id.tvName))
                && detail.findViewById(R.id.errorView).getVisibility() == View.GONE);
    }

    @Test
    public void withShowPreviewThePreviewPlaysThePickedEpisodeInDetail() throws Exception {
        serveTwoSourceSite();
        // Overrides the FALSE that serveTwoSourceSite saved for show_preview.
        PreferenceStore.instance.saveValueAsync(Boolean.TRUE, "show_preview");
        DetailActivity detail = openDetail("201");
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("episodes of the first source", () -> count(episodes) == 3);
        // The preview is a PlayFragment inside detail's previewPlayer container.
        PlayFragment preview = (PlayFragment) detail.getSupportFragmentManager().findFragmentById(R.id.previewPlayer);
        assertNotNull("the preview player", preview);
        waitFor("the preview plays the first episode", () -> detail.findViewById(R.id.previewPlayer).getVisibility() == View.VISIBLE
                && "http://127.0.0.1:1/a1.m3u8".equals(preview.getPlayUrl()));
        item(episodes, 2).performClick();
        waitFor("the preview plays the picked episode", () -> "http://127.0.0.1:1/a3.m3u8".equals(preview.getPlayUrl()));
        // With preview on, picking an episode plays it in the fragment and starts no activity.
        assertNull("no full screen player", shadowOf(detail).getNextStartedActivity());
    }
}
