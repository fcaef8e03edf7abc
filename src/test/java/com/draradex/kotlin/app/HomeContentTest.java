/*
 * Robolectric tests that drive the home screen and ApiConfig against local CmsServer instances and
 * config files in temporary folders. Each test first stores a config location under "api_url" in
 * PreferenceStore. It then either builds the home activity through home() and polls the views with
 * waitFor, or calls loadConfig directly and reads the parsed sites. Servers started through serve
 * are collected in a shared list, and stopServers shuts them down after every test.
 */
package com.draradex.kotlin.app;

import static com.draradex.kotlin.TestSupport.apiConfig;
import static com.draradex.kotlin.TestSupport.home;
import static com.draradex.kotlin.TestSupport.text;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.GridFragment;
import com.draradex.kotlin.feature.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cmsserver.CmsServer;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// After the start: a category's pages, another home site, config errors on home, and the config
// rules of ApiConfig (defaults, missing fields, bad JSON, the cache).
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {
    /**
     * Gives each test fresh directories for server data and config files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every server that serve starts is registered here so that stopServers can stop it even when
     * an assertion fails first.
     */
    private final List<CmsServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
    }

    private CmsServer serve(File dataDir) throws Exception {
        // A null directory takes the start overload without a data directory; otherwise the server
        // answers from the given folder.
        CmsServer server = dataDir == null ? CmsServer.start(0) : CmsServer.start(0, dataDir);
        servers.add(server);
        return server;
    }

    @Test
    public void aCategoryShowsItsFirstPageAndTheNextOnScrolling() throws Exception {
        // The URL is stored before home() builds the activity, so the activity's config load
        // reaches this server.
        PreferenceStore.instance.saveValueAsync(serve(null).configUrl(), "api_url");
        HomeActivity home = home();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        // Four categories are expected from the default data; waitFor keeps polling until the
        // adapter exists and holds all four.
        waitFor("categories shown", () -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() == 4);

        home.selectTab(1, false);   // 电影: five videos, four a page
        // Selecting a tab leaves the other grids hidden, so the loop keeps the one grid fragment
        // that is not hidden.
        GridFragment grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridFragment && !f.isHidden()) grid = (GridFragment) f;
        }
        assertNotNull("the category's grid is shown", grid);
        RecyclerView list = grid.getGridView();
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // The list gets a fixed 400 by 120 size so that scrollBy has laid-out children to move. A
        // scroll of 100 then reaches the end of the four-item first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 120);
        list.scrollBy(0, 100);
        // The count grows from 4 to 5 only when the second page, holding the fifth video, is
        // appended.
        waitFor("second page appended", () -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void choosingAnotherSiteShowsThatSitesContent() throws Exception {
        // A second server with its own categories, listed as a second site of the first server's config.
        File otherData = tmp.newFolder("other");
        // The other server has a single category, and the check after switching sites expects two
        // entries in the category grid.
        write(otherData, "categories.json", "[{\"type_id\": 7, \"type_name\": \"纪录片\"}]");
        write(otherData, "videos.json", "[{\"vod_id\": 701, \"vod_name\": \"深海\", \"type_id\": 7, \"type_name\": \"纪录片\"}]");
        CmsServer other = serve(otherData);
        File mainData = tmp.newFolder("main");
        // The main server keeps the default categories and videos, so only config.json differs
        // from the default data.
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "videos.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(mainData, name).toPath());
        }
        // Site a uses the {{base}} form for its api, while site b holds the other server's full
        // URL, so one config spans both servers.
        write(mainData, "config.json", "{\"sites\": ["
                + "{\"key\": \"a\", \"name\": \"站甲\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"},"
                + "{\"key\": \"b\", \"name\": \"站乙\", \"type\": 1, \"api\": \"" + other.baseUrl() + "/api.php/provide/vod/\"}]}");
        PreferenceStore.instance.saveValueAsync(serve(mainData).configUrl(), "api_url");

        HomeActivity home = home();
        waitFor("first site", () -> "站甲".equals(text(home, R.id.tvName)));
        // Clicking the site name opens the site-choice dialog, which ShadowDialog returns as the
        // latest dialog.
        home.findViewById(R.id.tvName).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid);
        // The dialog's grid is laid out by hand; without this, findViewHolderForAdapterPosition
        // finds no holder to click.
        choices.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 600, 600);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();

        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        waitFor("second site", () -> "站乙".equals(text(home, R.id.tvName)) && sorts.getAdapter().getItemCount() == 2);
        // The choice must reach ApiConfig and also be stored under "home_api".
        assertEquals("b", apiConfig().getHomeSourceBean().getKey());
        assertEquals("b", PreferenceStore.instance.getString("home_api", ""));
    }

    @Test
    public void emptyOrUnreachableApiUrlShowsTheConfigError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty URL must end in the empty-API toast and the no-source label, with no fetch
        // attempted.
        PreferenceStore.instance.saveValueAsync("", "api_url");
        HomeActivity home = home();
        waitFor("empty api_url message", () -> app.getString(R.string.config_err_empty_api).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.hm_no_source), text(home, R.id.tvName));

        // The server is started and stopped at once, so its URL refuses connections. It is removed
        // from the list so that stopServers does not stop it a second time.
        CmsServer closed = serve(null);
        String url = closed.configUrl();
        closed.stop();
        servers.remove(closed);
        PreferenceStore.instance.saveValueAsync(url, "api_url");
        HomeActivity again = home();
        waitFor("fetch message", () -> app.getString(R.string.config_err_fetch).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.hm_no_source), text(again, R.id.tvName));
    }

    @Test
    public void configDefaultsMissingFieldsAndHomeSite() throws Exception {
        File dir = tmp.newFolder();
        // The leading comment line must not break parsing. The site without a key is dropped, and
        // "hidden" is skipped when choosing home, which leaves "plain" as the first shown site.
        File config = write(dir, "config.json", "// comment line\n{\"sites\": ["
                + "{\"name\": \"no key\", \"api\": \"x\"},"
                + "{\"key\": \"hidden\", \"hide\": 1},"
                + "{\"key\": \"plain\"},"
                + "{\"key\": \"chosen\", \"name\": \"Chosen\", \"searchable\": 0}],"
                + "\"parses\": [{\"name\": \"p\", \"url\": \"./parse?url=\"}], \"wallpaper\": \"./wall.png\"}");
        // A plain file path works as "api_url", so no server is needed here.
        PreferenceStore.instance.saveValueAsync(config.getPath(), "api_url");
        // With "home_api" empty, home falls to the first shown site.
        PreferenceStore.instance.saveValueAsync("", "home_api");
        ApiConfig api = apiConfig();
        assertTrue(api.getLastError(), api.loadConfig(false));
        assertEquals("a site without key is dropped", 3, api.getSourceBeanList().size());
        assertEquals("the first shown site is home", "plain", api.getHomeSourceBean().getKey());
        assertEquals("name defaults to the key", "plain", api.getHomeSourceBean().getName());
        assertTrue("searchable by default", api.getHomeSourceBean().isSearchable());
        assertFalse(api.getSource("chosen").isSearchable());
        // The config's single parse entry is expected to be marked as the default.
        assertTrue(api.getParseBeanList().get(0).isDefault());

        // Reloading after storing "chosen" shows that "home_api" overrides the first-shown rule.
        PreferenceStore.instance.saveValueAsync("chosen", "home_api");
        assertTrue(api.loadConfig(false));
        assertEquals("home_api picks the home site", "chosen", api.getHomeSourceBean().getKey());
    }

    @Test
    public void badConfigFailsWithTheMessageAndTheCacheStandsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiConfig api = apiConfig();
        File dir = tmp.newFolder();
        // The JSON is truncated, so parsing fails, and getLastError then holds the fetch-error
        // string.
        File config = write(dir, "config.json", "{\"sites\": [");
        PreferenceStore.instance.saveValueAsync(config.getPath(), "api_url");
        assertFalse("bad JSON", api.loadConfig(false));
        assertEquals(app.getString(R.string.config_err_fetch), api.getLastError());
        // Valid JSON that has no "sites" still fails to load.
        write(dir, "config.json", "{\"parses\": []}");
        assertFalse("no sites", api.loadConfig(false));

        write(dir, "config.json", "{\"sites\": [{\"key\": \"k1\", \"name\": \"One\"}]}");
        assertTrue(api.loadConfig(false));
        write(dir, "config.json", "{\"sites\": [{\"key\": \"k2\", \"name\": \"Two\"}]}");
        // With the file now naming k2, loadConfig(true) must still return the cached k1.
        assertTrue("the cache is used when asked", api.loadConfig(true));
        assertEquals("k1", api.getHomeSourceBean().getKey());
        assertTrue(api.loadConfig(false));
        assertEquals("a fresh load replaces the cache", "k2", api.getHomeSourceBean().getKey());
        // Invalid JSON after a good load returns true and keeps k2 from the cache.
        write(dir, "config.json", "not json");
        assertTrue("a failed load falls back to the cache", api.loadConfig(false));
        assertEquals("k2", api.getHomeSourceBean().getKey());
    }
}
