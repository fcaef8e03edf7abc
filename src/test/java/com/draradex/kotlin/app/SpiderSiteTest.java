/*
 * Tests for sites whose content comes from scripts instead of a CMS API. A folder holding the
 * script and a config.json is served over HTTP by TestSupport.serve, which records every requested
 * path in the shared asked list. Each test stores the served config URL as api_url, builds home
 * and waits for categories to appear. It then either drives the screens (tab, grid entry, detail,
 * episode, player) or calls ApiConfig directly. A playback chain ends by checking that the player
 * requested the media path the script's play returned. Every server goes into the servers list and
 * is stopped after the test.
 */
package com.draradex.kotlin.app;

import static com.draradex.kotlin.TestSupport.allText;
import static com.draradex.kotlin.TestSupport.apiConfig;
import static com.draradex.kotlin.TestSupport.count;
import static com.draradex.kotlin.TestSupport.home;
import static com.draradex.kotlin.TestSupport.item;
import static com.draradex.kotlin.TestSupport.serve;
import static com.draradex.kotlin.TestSupport.text;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.play.ui.PlayActivity;
import com.draradex.kotlin.feature.search.ui.SearchActivity;
import com.draradex.kotlin.feature.home.ui.GridFragment;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.github.ralmelia.crawler.SpiderNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// Sites served through spiders. A JavaScript spider written here runs on the QuickJS stand-in and feeds
// home, category, detail and a site action, and search, detail and play through the screens; a Python site
// (src/test/resources/pysite) runs on GraalPy, the Chaquopy stand-in, through the same screens; a broken script and a
// jar site fail the way ApiConfig handles it.
@RunWith(RobolectricTestRunner.class)
public class SpiderSiteTest {
    /**
     * Per-test folder for the script and config; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by serve so stopServer can stop every server a test started.
     */
    private final java.util.List<NanoHTTPD> servers = new java.util.ArrayList<>();
    /**
     * Written by server threads while the test thread calls contains in waitFor lambdas, so the
     * list is synchronized.
     */
    private final java.util.List<String> asked = Collections.synchronizedList(new java.util.ArrayList<>());

    @After
    public void stopServer() {
        for (NanoHTTPD server : servers) server.stop();
    }

    /**
     * Three entries, s1 and s3 in class 'a' and s2 in 'b'. category('a') returns s1 then s3;
     * category('b') returns s2 plus a "签到" entry carrying an action. search keeps names containing
     * the word, so "火" matches only s3. detail gives one episode whose id is the vod id plus "-1",
     * and play returns "/media/" plus that id plus ".mp4" under the base. For s3 that path is
     * "/media/s3-1.mp4".
     */
    private static final String SPIDER = "const vods = [\n"
            + "  {vod_id: 's1', vod_name: '星河', type_id: 'a'},\n"
            + "  {vod_id: 's2', vod_name: '山海', type_id: 'b'},\n"
            + "  {vod_id: 's3', vod_name: '星火', type_id: 'a'}];\n"
            + "let site = '';\n"
            + "export default {\n"
            + "  init(cfg) { site = String(cfg && cfg.skey || cfg || ''); },\n"
            + "  home(filter) { return JSON.stringify({class: [{type_id: 'a', type_name: '星'}, {type_id: 'b', type_name: '山'}], list: vods.slice(0, 2)}); },\n"
            + "  homeVod() { return JSON.stringify({list: vods}); },\n"
            + "  category(tid, pg, filter, extend) { const l = vods.filter(v => v.type_id == tid).concat(tid == 'b' ? [{vod_id: 'sign', vod_name: '签到', action: '签到'}] : []); return JSON.stringify({page: Number(pg), pagecount: 1, list: l}); },\n"
            + "  search(wd, quick, pg) { return JSON.stringify({list: vods.filter(v => v.vod_name.indexOf(wd) >= 0)}); },\n"
            + "  detail(id) { const v = vods.find(x => x.vod_id == id); return JSON.stringify({list: [Object.assign({vod_play_from: '线路', vod_play_url: '第1集$' + id + '-1'}, v)]}); },\n"
            + "  play(flag, id, flags) { return JSON.stringify({parse: 0, url: '{{base}}/media/' + id + '.mp4'}); },\n"
            + "  action(a) { return JSON.stringify({msg: '已执行 ' + a}); }\n"
            + "};\n";

    @Test
    public void javaScriptSiteFeedsHomeCategoryDetailAndAction() throws Exception {
        File dir = tmp.newFolder();
        write(dir, "spider.js", SPIDER);
        write(dir, "config.json", "{\"sites\": [{\"key\": \"js\", \"name\": \"脚本站\", \"type\": 3, \"api\": \"{{base}}/spider.js\"}]}");
        // serve returns the base URL of the served folder; the config's api uses {{base}} to point
        // at spider.js on the same server.
        PreferenceStore.instance.saveValueAsync(serve(dir, asked, servers) + "/config.json", "api_url");
        // home_api is cleared and the config has one site, so the test expects "js" as the home
        // source below.
        PreferenceStore.instance.saveValueAsync("", "home_api");

        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        waitFor("the script's categories on home", () -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() >= 2);

        ApiConfig api = apiConfig();
        assertEquals("js", api.getHomeSourceBean().getKey());
        // Calls the script directly: class 'a' holds s1 and s3, so the list has 2 entries and
        // index 1 is 星火.
        JSONObject category = new JSONObject(api.categoryContent("a", "1", false, new HashMap<>()));
        assertEquals(2, category.getJSONArray("list").length());
        assertEquals("星火", category.getJSONArray("list").getJSONObject(1).getString("vod_name"));

        home.selectTab(2, false);   // 山: the script's category with an action entry
        GridFragment grid = null;
        // Of all fragments, the last GridFragment that is not hidden is taken as the tab being
        // shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridFragment && !f.isHidden()) grid = (GridFragment) f;
        }
        assertNotNull("the category's grid is shown", grid);
        RecyclerView list = grid.getGridView();
        // Category 'b' yields s2 and the action entry, hence 2 items.
        waitFor("the script's category page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Laying the list out at 400 by 400 creates the view holders used below.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        // Position 1 is the entry with an action; clicking it runs the script's action, whose
        // message appears as a toast.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the action's message", () -> "已执行 签到".equals(ShadowToast.getTextOfLatestToast()));

        // A plain entry opens the detail page, filled from the script's detail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the entry opens a page", open);
        // The page class is read from the intent and built generically, so the test does not fix
        // which activity the entry opens; entry 0 is s2, whose detail name is 山海.
        android.app.Activity detailPage = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(android.app.Activity.class), open).setup().get();
        waitFor("the script's detail shown", () -> "山海".equals(((android.widget.TextView) detailPage.findViewById(R.id.tvName)).getText().toString()));
    }

    @Test
    public void javaScriptSiteSearchDetailAndPlayGoThroughTheScreens() throws Exception {
        File dir = tmp.newFolder();
        write(dir, "spider.js", SPIDER);
        write(dir, "config.json", "{\"sites\": [{\"key\": \"js\", \"name\": \"脚本站\", \"type\": 3, \"api\": \"{{base}}/spider.js\"}]}");
        PreferenceStore.instance.saveValueAsync(serve(dir, asked, servers) + "/config.json", "api_url");
        PreferenceStore.instance.saveValueAsync("", "home_api");
        // Search sites, fast search and preview are set to fixed values before home loads the
        // config.
        PreferenceStore.instance.saveValueAsync("", "search_sites");
        PreferenceStore.instance.saveValueAsync(false, "fast_search_mode");
        PreferenceStore.instance.saveValueAsync(false, "show_preview");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        waitFor("config loaded", () -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() >= 2);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.etSearch)).setText("火");
        search.findViewById(R.id.tvSearch).performClick();
        RecyclerView results = search.findViewById(R.id.mGridView);
        // "火" matches only 星火, so exactly one result appears, and clicking it passes vodId "s3" to
        // the detail page.
        waitFor("the script's search result", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        item(results, 0).performClick();
        Intent toDetail = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("s3", toDetail.getStringExtra("vodId"));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("the script's detail", () -> "星火".equals(((android.widget.TextView) detail.findViewById(R.id.tvName)).getText().toString())
                && episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 1);
        item(episodes, 0).performClick();
        waitFor("player started", () -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent toPlay = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), toPlay.getComponent().getClassName());
        Robolectric.buildActivity(PlayActivity.class, toPlay).setup();
        // The player's request for "/media/s3-1.mp4" proves the address came from the script's
        // play.
        waitFor("the player asks for the address the script's play gave", () -> asked.contains("/media/s3-1.mp4"));
    }

    @Test
    public void pythonSiteGoesThroughTheScreensAndABrokenScriptGetsASpiderNull() throws Exception {
        // src/test/resources/pysite: a config whose home site is site.py and whose second site's script has a syntax error
        PreferenceStore.instance.saveValueAsync(serve(new File("src/test/resources/pysite"), asked, servers) + "/config.json", "api_url");
        PreferenceStore.instance.saveValueAsync("", "home_api");
        PreferenceStore.instance.saveValueAsync("", "search_sites");
        PreferenceStore.instance.saveValueAsync(false, "fast_search_mode");
        PreferenceStore.instance.saveValueAsync(false, "show_preview");
        HomeActivity home = home();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        // The Python home site gives 3 category items and a hot list of 2, with a longer wait
        // allowance of 2400.
        waitFor("the script's categories and list on home", 2400, () -> count(sorts) == 3
                && home.findViewById(R.id.tvHotListForLine) != null && count(home.findViewById(R.id.tvHotListForLine)) == 2);
        // The site whose script fails to load shows this toast, and ApiConfig then holds a
        // SpiderNull for its key "broken".
        waitFor("the broken script's toast", () -> "Python 引擎初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        ApiConfig api = apiConfig();
        assertTrue("the broken script's site gets a SpiderNull", api.getCSP(api.getSource("broken")) instanceof SpiderNull);

        home.selectTab(1, false);   // 江
        GridFragment grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridFragment && !f.isHidden()) grid = (GridFragment) f;
        }
        RecyclerView list = grid.getGridView();
        // The tab's category page lists 2 entries; entry 1 opens detail 江月 with one episode, and
        // play requests "/media/p3-1.mp4".
        waitFor("the script's category page", () -> count(list) == 2);
        item(list, 1).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.mGridView);
        waitFor("the script's detail", () -> "江月".equals(text(detail, R.id.tvName)) && count(episodes) == 1);
        item(episodes, 0).performClick();
        waitFor("player started", () -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PlayActivity.class, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup();
        waitFor("the player asks for the address the script's play gave", () -> asked.contains("/media/p3-1.mp4"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.etSearch)).setText("湖");
        search.findViewById(R.id.tvSearch).performClick();
        RecyclerView results = search.findViewById(R.id.mGridView);
        // Searching "湖" gives one result whose text includes 湖海, and home is still not finishing
        // at the end.
        waitFor("the script's search result", () -> count(results) == 1 && allText(item(results, 0)).contains("湖海"));
        assertFalse("home stays up", home.isFinishing());
    }

    @Test
    public void jarSiteFailsToASpiderNullAndHomeStaysUp() throws Exception {
        File dir = tmp.newFolder();
        write(dir, "spider.jar", "not a dex jar");
        write(dir, "config.json", "{\"spider\": \"{{base}}/spider.jar\", \"sites\": ["
                + "{\"key\": \"jar\", \"name\": \"包站\", \"type\": 3, \"api\": \"csp_Demo\"}]}");
        PreferenceStore.instance.saveValueAsync(serve(dir, asked, servers) + "/config.json", "api_url");
        PreferenceStore.instance.saveValueAsync("", "home_api");

        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        waitFor("the jar site is home", () -> "包站".equals(((android.widget.TextView) home.findViewById(R.id.tvName)).getText().toString()));
        // After home names the site, the main looper runs 500 ms more so a later failure would
        // have had time to finish home.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse("home stays up", home.isFinishing());

        ApiConfig api = apiConfig();
        // homeContent returns an empty string for this site instead of throwing.
        assertEquals("", api.homeContent(false));
        File cached = new File(app.getCacheDir(), "csp");
        // The jar was still downloaded into the csp cache folder before loading it failed.
        assertTrue("the jar was fetched and kept", cached.isDirectory() && cached.list().length > 0);
        assertTrue("a jar that is no dex: the csp_ site gets a SpiderNull", api.getCSP(api.getSource("jar")) instanceof SpiderNull);
        // The SpiderNull answers categoryContent with an empty string as well.
        assertEquals("", api.getCSP(api.getSource("jar")).categoryContent("1", "1", false, new HashMap<>()));
    }
}
