/*
 * Robolectric tests for the search screens, run against two local CmsServer instances that each
 * back one searchable site. Before each test, the setup writes both servers' data and a config
 * naming both sites, and stores its URL under "api_url". It then builds HomeActivity and waits
 * until ApiConfig lists two sites, so every test starts with the config loaded. The helpers read
 * the status text, the result list and the history chips from SearchActivity's views, and the
 * tests poll them with waitFor. Preferences such as "search_sites" and "fast_search_mode" are
 * written during a test to change how the next search runs.
 */
package com.draradex.kotlin.app;

import static com.draradex.kotlin.TestSupport.apiConfig;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.core.server.receiver.SearchReceiver;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.search.ui.FastSearchActivity;
import com.draradex.kotlin.feature.search.ui.FastSearchAdapter;
import com.draradex.kotlin.feature.search.ui.FastSearchSiteAdapter;
import com.draradex.kotlin.feature.search.ui.SearchActivity;
import com.draradex.kotlin.feature.search.ui.SearchAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import unnamed.PreferenceStore;
import unnamed.SettingsHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Search over the config's searchable CMS sites, its history, fast search by site, a result's
// detail and the search broadcast. The config holds two searchable sites on two local servers.
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled in start order, so index 0 is site b's server. The unreachable-site test depends on
     * that order.
     */
    private final List<CmsServer> servers = new ArrayList<>();
    /**
     * Only the first test uses it, to press the home search button.
     */
    private HomeActivity home;

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
    }

    @Before
    public void twoSearchableSites() throws Exception {
        File otherData = tmp.newFolder("other");
        write(otherData, "categories.json", "[{\"type_id\": 7, \"type_name\": \"纪录片\"}]");
        // Site b has two titles: one matching the word 星海 and one matching 深海. Site a uses the
        // default data, and the tests expect it to match 星海 with one title.
        write(otherData, "videos.json", "[{\"vod_id\": 701, \"vod_name\": \"星海传说\", \"type_id\": 7, \"type_name\": \"纪录片\"},"
                + "{\"vod_id\": 702, \"vod_name\": \"深海\", \"type_id\": 7, \"type_name\": \"纪录片\"}]");
        CmsServer other = serve(otherData);
        File mainData = tmp.newFolder("main");
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "videos.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(mainData, name).toPath());
        }
        // Both sites set searchable to 1, and every "all sites" search expects two searched sites
        // in the status.
        write(mainData, "config.json", "{\"sites\": ["
                + "{\"key\": \"a\", \"name\": \"站甲\", \"type\": 1, \"searchable\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"},"
                + "{\"key\": \"b\", \"name\": \"站乙\", \"type\": 1, \"searchable\": 1, \"api\": \"" + other.baseUrl() + "/api.php/provide/vod/\"}]}");
        PreferenceStore.instance.saveValueAsync(serve(mainData).configUrl(), "api_url");
        // The config is loaded by the home screen, as at the app's start.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Polls until the home screen's load has put both sites into ApiConfig.
        waitFor("config loaded", () -> apiConfig().getSourceBeanList().size() == 2);
    }

    private CmsServer serve(File dataDir) throws Exception {
        // This always passes a data directory, since both servers here have their own data.
        CmsServer server = CmsServer.start(0, dataDir);
        servers.add(server);
        return server;
    }

    /**
     * A null intent builds a plain SearchActivity. Otherwise the given intent is used, such as one
     * captured from a click or a broadcast. setup() takes the activity through its start-up
     * lifecycle.
     */
    private static SearchActivity search(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent == null) intent = new Intent(app, SearchActivity.class);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static String status(SearchActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvSearchStatus)).getText().toString();
    }

    // The end of a search: the code's empty state, or the final count once the sorted list is shown.
    private static boolean done(SearchActivity activity, int count) {
        String s = status(activity);
        // For zero results only the empty-state text is checked, not the list.
        if (count == 0) return s.equals(activity.getString(R.string.srch_empty));
        // The done string is formatted with the result count and 2 searched sites. For example,
        // done(activity, 2) expects two items and the status for 2 results from 2 sites.
        return resultCount(activity) == count && s.equals(activity.getString(R.string.srch_done, count, 2));
    }

    /**
     * This is like done, but with the site count as a parameter, for searches that are limited to
     * one site.
     */
    private static boolean finished(SearchActivity activity, int count, int sites) {
        return resultCount(activity) == count && status(activity).equals(activity.getString(R.string.srch_done, count, sites));
    }

    private static int resultCount(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mGridView);
        // Before the first search the adapter can be null, which counts as zero results.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static Set<String> results(SearchActivity activity) {
        Set<String> names = new HashSet<>();
        RecyclerView list = activity.findViewById(R.id.mGridView);
        // Each entry is the source key and the name, such as "b:星海传说". The names go in a set, so
        // the order in which the sites answer does not matter.
        for (Movie.Video video : ((SearchAdapter) list.getAdapter()).getData()) names.add(video.getSourceKey() + ":" + video.getName());
        return names;
    }

    private static void typeAndSearch(SearchActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(word);
        activity.findViewById(R.id.tvSearch).performClick();
    }

    private static List<String> history(SearchActivity activity) {
        List<String> words = new ArrayList<>();
        ViewGroup flow = activity.findViewById(R.id.tv_history);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each child of the history flow is a group whose first child is the word's TextView.
            words.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return words;
    }

    private static void layout(RecyclerView list) {
        // An 800 by 800 layout creates view holders, so items can be clicked by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
    }

    @Test
    public void typingAWordShowsTheMatchesOfBothSitesAndNothingForAnUnknownWord() throws Exception {
        home.findViewById(R.id.tvFind).performClick();   // the home search button
        // The started intent is only recorded, so search(opened) builds the activity from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity activity = search(opened);
        // The QR code image must already have a drawable when the screen opens.
        assertNotNull("the QR of the phone-input address", ((android.widget.ImageView) activity.findViewById(R.id.ivQRCode)).getDrawable());
        typeAndSearch(activity, "星海");
        waitFor("search finished", () -> done(activity, 2));
        assertEquals(Set.of("a:星海远航", "b:星海传说"), results(activity));

        // An unknown word must end in the empty state and clear the earlier results.
        typeAndSearch(activity, "无此片名");
        waitFor("the empty state", () -> done(activity, 0));
        assertEquals(0, resultCount(activity));
    }

    @Test
    public void theWordIsInTheHistoryOnTheNextVisitAndCanBeCleared() throws Exception {
        SearchActivity first = search(null);
        typeAndSearch(first, "星海");
        waitFor("search finished", () -> done(first, 2));

        // A new SearchActivity stands for the next visit, and the word typed in the first one must
        // appear in its history.
        SearchActivity next = search(null);
        waitFor("history shown", () -> history(next).contains("星海"));
        assertEquals(View.VISIBLE, next.findViewById(R.id.search_tips).getVisibility());
        next.findViewById(R.id.clear_history).performClick();
        waitFor("history cleared", () -> history(next).isEmpty());

        SearchActivity third = search(null);
        // waitFor cannot wait for something to stay absent. The test therefore sleeps and then
        // runs the main looper for 100 ms to let any history load finish before asserting the list
        // is empty.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(history(third).isEmpty());
    }

    @Test
    public void fastSearchGroupsTheResultsBySiteAndFiltersBySite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The "title" extra makes FastSearchActivity search on its own, with no typing.
        FastSearchActivity activity = Robolectric.buildActivity(FastSearchActivity.class,
                new Intent(app, FastSearchActivity.class).putExtra("title", "星海")).setup().get();
        RecyclerView sites = activity.findViewById(R.id.mGridViewFilter);
        RecyclerView list = activity.findViewById(R.id.mGridView);
        FastSearchSiteAdapter siteAdapter = (FastSearchSiteAdapter) sites.getAdapter();
        // The site list holds an "all sites" entry plus one entry per answering site, so three
        // entries and two results mean both sites answered.
        waitFor("both sites answered", () -> siteAdapter.getData().size() == 3 && list.getAdapter().getItemCount() == 2);
        assertEquals(activity.getString(R.string.srch_all_sites), siteAdapter.getData().get(0));
        assertEquals(Set.of("站甲", "站乙"), new HashSet<>(siteAdapter.getData().subList(1, 3)));

        layout(sites);
        // The two site entries may come in either order, so the index of 站乙 is looked up rather
        // than assumed.
        int b = siteAdapter.getData().indexOf("站乙");
        sites.findViewHolderForAdapterPosition(b).itemView.performClick();
        // Filtering to site b leaves only its single matching title.
        List<Movie.Video> shown = ((FastSearchAdapter) list.getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("星海传说", shown.get(0).getName());

        // Entry 0, "all sites", brings back both results.
        sites.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, ((FastSearchAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void aResultOpensItsDetail() throws Exception {
        SearchActivity activity = search(null);
        // Only site b has a title matching 深海, so the single result must carry video id 702 and
        // source key "b".
        typeAndSearch(activity, "深海");
        waitFor("search finished", () -> done(activity, 1));
        RecyclerView list = activity.findViewById(R.id.mGridView);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("detail opened", started);
        assertEquals("com.draradex.kotlin.feature.detail.ui.DetailActivity", started.getComponent().getClassName());
        assertEquals("702", started.getStringExtra("vodId"));
        assertEquals("b", started.getStringExtra("sourceKey"));
    }

    @Test
    public void theSearchBroadcastOpensSearchWithTheTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // idleMainLooper delivers the broadcast. The receiver starts the activity from the
        // application, so the intent is read from the application's shadow.
        app.sendBroadcast(new Intent(SearchReceiver.ACTION).putExtra("title", "星海"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("search opened", started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        SearchActivity activity = search(started);
        // The title from the broadcast fills the search box, and the search then runs with no
        // click.
        assertEquals("星海", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
        waitFor("search finished", () -> done(activity, 2));
        assertEquals(Set.of("a:星海远航", "b:星海传说"), results(activity));
    }

    // Rules the search rests on: the stored site choice (and its fallback when it names no current
    // site), a site that does not answer, an empty word, the fast-search setting, Back after a search.
    @Test
    public void siteChoiceAndAnUnreachableSiteLimitWhatIsSearched() throws Exception {
        SearchActivity activity = search(null);
        // "search_sites" holds a JSON array of site keys. With only "b", the status reports 1
        // result from 1 site.
        PreferenceStore.instance.saveValueAsync("[\"b\"]", "search_sites");
        typeAndSearch(activity, "星海");
        waitFor("only the chosen site", () -> finished(activity, 1, 1));
        assertEquals(Set.of("b:星海传说"), results(activity));

        PreferenceStore.instance.saveValueAsync("[\"gone\"]", "search_sites");
        // "gone" matches no current site, so both sites are searched. 星海远航 matches a single title,
        // which gives 1 result from 2 sites.
        typeAndSearch(activity, "星海远航");
        waitFor("a choice of no current site searches all", () -> finished(activity, 1, 2));

        // Clearing the choice searches both sites again. Site b's server is then stopped, so only
        // site a answers, yet the status still counts 2 searched sites.
        PreferenceStore.instance.saveValueAsync("", "search_sites");
        servers.get(0).stop();   // site b's server
        typeAndSearch(activity, "星海");
        waitFor("the answering site's results", () -> finished(activity, 1, 2));
        assertEquals(Set.of("a:星海远航"), results(activity));
    }

    @Test
    public void anEmptyWordTheFastSearchSettingAndBack() throws Exception {
        SearchActivity activity = search(null);
        // A word of only spaces counts as empty: the keyword toast appears and the status stays
        // hidden.
        typeAndSearch(activity, "  ");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.toast_input_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSearchStatus).getVisibility());

        typeAndSearch(activity, "星海");
        waitFor("search finished", () -> done(activity, 2));
        // The first Back leaves the results and shows the history tips without finishing the
        // activity. Only the second Back finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("history shown again", () -> activity.findViewById(R.id.search_tips).getVisibility() == View.VISIBLE);
        assertFalse("Back first leaves the results", activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.mGridView).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // With "fast_search_mode" on, a search does not run in place but starts FastSearchActivity
        // with the word as its "title" extra.
        PreferenceStore.instance.saveValueAsync(true, "fast_search_mode");
        SearchActivity fast = search(null);
        typeAndSearch(fast, "星海");
        Intent started = shadowOf(fast).getNextStartedActivity();
        assertEquals(FastSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("星海", started.getStringExtra("title"));
    }
}
