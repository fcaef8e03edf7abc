/*
 * Robolectric tests that drive the settings screen as a user would: they click a row, act in the
 * dialog it opens, then poll with waitFor until the stored preference, the row's text or the next
 * started activity reflects the choice. Local HTTP servers give the app real addresses to load.
 * These are CmsServer instances serving a config, and plain HttpServers that answer one fixed body
 * and record each request URI. Every server is added to a list that the @After method walks to
 * stop it. Several tests open home first so a config is loaded, reach settings through home's
 * button, then press back and build the started home intent to check what reloads.
 * PreferenceStore, HistoryStore and the database are read directly to confirm what each dialog
 * saved.
 */
package com.draradex.kotlin.app;

import static com.draradex.kotlin.TestSupport.clickItem;
import static com.draradex.kotlin.TestSupport.field;
import static com.draradex.kotlin.TestSupport.home;
import static com.draradex.kotlin.TestSupport.item;
import static com.draradex.kotlin.TestSupport.text;
import static com.draradex.kotlin.TestSupport.textView;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cmsserver.CmsServer;
import com.sun.net.httpserver.HttpServer;
import unnamed.BackupRestorer;
import unnamed.HistoryStore;
import unnamed.PreferenceStore;
import unnamed.QRCodeGen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The settings screen opened from home, its rows, the API dialog and the simple choices.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Gives serveConfig a fresh data folder per call; JUnit deletes the whole tree after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every CmsServer from serve and serveConfig is added here so stopServers can stop it once the
     * test ends.
     */
    private final List<CmsServer> servers = new ArrayList<>();
    /**
     * Servers from servePlain, kept apart because HttpServer is stopped with a delay argument
     * rather than CmsServer's stop().
     */
    private final List<HttpServer> plainServers = new ArrayList<>();

    @After
    public void stopServers() {
        // Runs after every test, passed or failed; stop(0) ends each plain server without waiting
        // for open exchanges to finish.
        for (CmsServer server : servers) server.stop();
        for (HttpServer server : plainServers) server.stop(0);
    }

    /** A server on 127.0.0.1 that answers every request with body and notes the request URIs. */
    private String servePlain(byte[] body, List<String> seen) throws Exception {
        // Port 0 lets the system pick a free port, and the returned URL reads the real one back,
        // so tests never depend on a fixed port; backlog 0 asks for the default queue.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" matches every path, so any URL under this base is answered with the
        // same body; the URI is recorded first, which lets proxy tests check that the full target
        // URL arrived here.
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            // The declared length equals body.length, and closing the response stream in
            // try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        plainServers.add(server);
        // The base has no trailing slash, so callers append paths such as "/wp.png" or "/a"
        // directly.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Serves the stock data; the tests that use it expect its home site to be named 本地测试站.
     */
    private CmsServer serve() throws Exception {
        CmsServer server = CmsServer.start(0);
        servers.add(server);
        return server;
    }

    /** A second server whose config names its one site otherwise. */
    private CmsServer serveSite(String name) throws Exception {
        // The name is pasted into the JSON unescaped, so it must contain no quote or backslash;
        // the single site has key "b" and type 1.
        return serveSites("{\"key\": \"b\", \"name\": \"" + name + "\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"}");
    }

    /**
     * sites is a comma-joined list of site objects, wrapped here into the config's "sites" array.
     */
    private CmsServer serveSites(String sites) throws Exception {
        return serveConfig("{\"sites\": [" + sites + "]}");
    }

    /**
     * Copies the stock categories.json and videos.json into an empty temporary folder, then writes
     * the given config.json beside them. The server therefore serves the stock catalogue under a
     * custom config. newFolder always yields a new empty folder, so Files.copy never meets an
     * existing target.
     */
    private CmsServer serveConfig(String config) throws Exception {
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        for (String file : new String[]{"categories.json", "videos.json"}) {
            Files.copy(new File(stock, file).toPath(), new File(data, file).toPath());
        }
        Files.write(new File(data, "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        return server;
    }

    /** Home's settings button, as a user presses it; the started intent builds the screen. */
    private static SettingActivity openSettings(HomeActivity home) {
        // Clicks tvMenu and takes the intent it started, which also removes it from the shadow's
        // queue. It asserts the intent targets SettingActivity and then builds the screen from
        // that same intent, so any extras home put on it reach the activity; setup() runs it
        // through to resumed.
        Application app = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.tvMenu).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings button started nothing", next);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /**
     * Clicks the item at position in the latest dialog's mSelectGrid, passing a 600 by 600 size so
     * clickItem can lay the grid out before the click; the dialog must already be showing.
     */
    private static void pick(int position) {
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid), position, 600, 600);
    }

    /**
     * Text of the view with the given id inside the list item at position, using the same 600 by
     * 600 size as pick.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return text(item(list, position, 600, 600), id);
    }

    @Test
    public void aNewConfigUrlTypedInTheApiDialogReloadsHomeFromIt() throws Exception {
        // Full round trip: one config loaded, a second URL typed in the API dialog, then back
        // reloads home from the second config.
        Application app = RuntimeEnvironment.getApplication();
        CmsServer first = serve();
        CmsServer second = serveSite("站乙");
        // Stored before home is built so home loads the first server's config.
        PreferenceStore.instance.saveValueAsync(first.configUrl(), "api_url");
        HomeActivity home = home();
        waitFor("first config", () -> "本地测试站".equals(text(home, R.id.tvName)));

        SettingActivity settings = openSettings(home);
        // Both rows must match: the API row shows the stored URL and the home-site row shows the
        // loaded site's name.
        waitFor("the rows show the stored values", () -> first.configUrl().equals(text(settings, R.id.tvApi))
                && "本地测试站".equals(text(settings, R.id.tvHomeApi)));

        settings.findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(second.configUrl());
        dialog.findViewById(R.id.inputSubmit).performClick();
        // The save is asynchronous, so the test polls; once it lands, the history's first entry
        // (index 0) is the URL just submitted and the row shows it as well.
        waitFor("api_url stored", () -> second.configUrl().equals(PreferenceStore.instance.getString("api_url", "")));
        assertEquals(second.configUrl(), HistoryStore.INSTANCE.load("api_history").get(0));
        assertEquals(second.configUrl(), text(settings, R.id.tvApi));

        // Because the URL changed, back starts a plain HomeActivity and finishes settings; the
        // next assertions check both.
        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("back started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Building home from the started intent loads the new config, whose only site is named 站乙.
        HomeActivity reloaded = home(next);
        waitFor("home from the new config", () -> "站乙".equals(text(reloaded, R.id.tvName)));
    }

    /**
     * Builds settings straight from a bare intent, without going through home, so no config is
     * loaded unless a test stores one and no extras are set.
     */
    private static SettingActivity settings() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Test
    public void anEmptyConfigUrlIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = serve().configUrl();
        PreferenceStore.instance.saveValueAsync(url, "api_url");
        SettingActivity settings = settings();
        settings.findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("   ");
        dialog.findViewById(R.id.inputSubmit).performClick();
        // Runs the main looper for 200 ms so any save or history write the submit queued would
        // have run before the checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(url, PreferenceStore.instance.getString("api_url", ""));
        assertTrue("nothing entered in the history", HistoryStore.INSTANCE.load("api_history").isEmpty());
        // No URL changed: back at most returns home from the cache (the home site key compares null to
        // "" here, no config being loaded), never the reload that follows a new URL.
        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("back does not reload the config", next == null || next.getBooleanExtra("useCache", false));
    }

    @Test
    public void aLocalConfigTypedInTheApiDialogLoadsHomeWithItsRelativeScript() throws Exception {
        // The dialog stores file://tv/config.json as clan://localhost/tv/config.json, the file under the storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), "tv");
        // A module whose home lists one class, written as a file under the external storage root.
        write(dir, "site.js", "export default {init(cfg) {}, home(filter) { return JSON.stringify({class: [{type_id: 'a', type_name: '本地类'}]}); },"
                + " homeVod() { return JSON.stringify({list: []}); }};\n");
        // The site's api is "./site.js", a path relative to the config, so loading home proves the
        // script was found next to config.json.
        write(dir, "config.json", "{\"sites\": [{\"key\": \"js\", \"name\": \"本地站\", \"type\": 3, \"api\": \"./site.js\"}]}");
        // Clears the stored URL so the typed local path counts as a change.
        PreferenceStore.instance.saveValueAsync("", "api_url");
        settings().findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("file://tv/config.json");
        dialog.findViewById(R.id.inputSubmit).performClick();
        // The cache-cleared toast appears after the submit and serves as the sign that saving has
        // finished.
        String cleared = RuntimeEnvironment.getApplication().getString(R.string.toast_cache_cleared);
        waitFor("api_url stored and the caches cleared", () -> cleared.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("clan://localhost/tv/config.json", PreferenceStore.instance.getString("api_url", ""));

        HomeActivity home = home();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        // With the script declaring one class, the test waits for the category list to hold 2
        // items, alongside the local site's name.
        waitFor("home from the local config and its script", () -> "本地站".equals(text(home, R.id.tvName))
                && sorts.getAdapter() != null && sorts.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSimpleChoiceShowsOnItsRowAndAfterARestart() throws Exception {
        // Opens the home-count choice and picks position 2. The preference stores the index 2,
        // while the row shows the formatted count his_count_fmt with 60. A second settings()
        // instance must read the index back and show the same text.
        SettingActivity settings = settings();
        settings.findViewById(R.id.llHomeNum).performClick();
        pick(2);
        String sixty = settings.getString(R.string.his_count_fmt, 60);
        waitFor("the row shows the choice", () -> sixty.equals(text(settings, R.id.tvHomeNum)));
        waitFor("stored", () -> PreferenceStore.instance.getInt("home_num", 0) == 2);
        assertEquals(sixty, text(settings(), R.id.tvHomeNum));
    }

    @Test
    public void theLanguageChoiceChangesTheScreensLanguageOnTheNextStart() throws Exception {
        // The screen starts in Chinese; picking position 1 stores language 1 and restarts through
        // home.
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = settings();
        assertEquals("zh", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        settings.findViewById(R.id.llLocale).performClick();
        pick(1);
        waitFor("the screen reloads through home", () -> {
            // Peek rather than get, so the intent stays queued and the lambda can be polled
            // repeatedly.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(1, PreferenceStore.instance.getInt("language", 0));
        // A newly built screen picks up the stored language: its locale is "en", the row shows
        // lang_en, and a view with the text "Settings" appears in the window.
        SettingActivity again = settings();
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(again.getString(R.string.lang_en), text(again, R.id.tvLocale));
        assertNotNull("the title in English", textView(again.getWindow().getDecorView(), "Settings"));
    }

    @Test
    public void cleanCacheEmptiesTheCacheTable() throws Exception {
        // Puts one row into the cache table through the database's open helper, then runs the
        // clean action and its confirmation.
        SettingActivity settings = settings();
        BackupRestorer data = settings.appDataManager;
        data.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO cache (`key`, data) VALUES (?, ?)", new Object[]{"k", new byte[]{1}});
        settings.findViewById(R.id.llReset).performClick();
        // btnClean opens a confirmation dialog; idling the main looper lets it show, so the next
        // getLatestDialog returns the confirmation and not the reset dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClean).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        // The clear runs off the click, so the test polls COUNT(*) until it reaches 0.
        waitFor("the cache table is empty", () -> {
            try (android.database.Cursor c = data.database.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM cache")) {
                c.moveToFirst();
                return c.getInt(0) == 0;
            }
        });
    }

    /**
     * Row count of a table; the name is concatenated into the SQL, so only fixed table names are
     * passed.
     */
    private static int count(BackupRestorer data, String table) {
        try (android.database.Cursor c = data.database.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void aBackupWithHistoryRestoresThatHistoryAfterItIsDeleted() throws Exception {
        SettingActivity settings = settings();
        BackupRestorer data = settings.appDataManager;
        data.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO vodRecord (vodId, updateTime, sourceKey, dataJson, apiUrl) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"1", 1L, "a", "{}", "http://127.0.0.1/"});
        settings.findViewById(R.id.llBackup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.backupNow).performClick();
        RecyclerView list = dialog.findViewById(R.id.list);
        // The backup runs asynchronously, and the list gaining its one entry shows it was written.
        waitFor("the backup is listed", () -> list.getAdapter().getItemCount() == 1);

        data.database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM vodRecord");
        assertEquals(0, count(data, "vodRecord"));
        // Measuring and laying the list out at 600 by 600 creates the view holder for position 0,
        // without which findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName).performClick();
        // isOpen is checked before counting, so a count is taken only while the database is open
        // during or after the restore.
        waitFor("the history is back", () -> data.database.isOpen() && count(data, "vodRecord") == 1);
    }

    @Test
    public void aUrlPickedFromTheApiHistoryIsStored() throws Exception {
        // Two URLs are saved and the entry is then found by text, so the test does not rely on the
        // order the history lists them in.
        HistoryStore.INSTANCE.save("api_history", "http://127.0.0.1:1/a.json");
        HistoryStore.INSTANCE.save("api_history", "http://127.0.0.1:1/b.json");
        SettingActivity settings = settings();
        settings.findViewById(R.id.llApiHistory).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        String url = "http://127.0.0.1:1/a.json";
        TextView entry = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            if (url.contentEquals(name.getText())) entry = name;
        }
        assertNotNull("the history lists the saved URL", entry);
        entry.performClick();
        waitFor("the picked URL is stored and shown", () -> url.equals(PreferenceStore.instance.getString("api_url", ""))
                && url.equals(text(settings, R.id.tvApi)));
    }

    @Test
    public void anotherHomeSiteChosenInSettingsIsStoredAndHomeReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CmsServer server = serveSites("{\"key\": \"a\", \"name\": \"站甲\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"},"
                + "{\"key\": \"b\", \"name\": \"站乙\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"}");
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        PreferenceStore.instance.saveValueAsync("a", "home_api");
        HomeActivity home = home();
        waitFor("first site", () -> "站甲".equals(text(home, R.id.tvName)));

        SettingActivity settings = openSettings(home);
        settings.findViewById(R.id.llHomeApi).performClick();
        pick(1);
        // The row updates at once on the pick, while the stored key is written asynchronously and
        // polled below.
        assertEquals("站乙", text(settings, R.id.tvHomeApi));
        waitFor("home_api stored", () -> "b".equals(PreferenceStore.instance.getString("home_api", "")));

        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("back started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Only the home site changed, not the URL, so the home intent carries useCache=true and
        // the reopened home shows 站乙.
        assertTrue("same URL: home reopens from the cached config", next.getBooleanExtra("useCache", false));
        HomeActivity reopened = home(next);
        waitFor("home shows the chosen site", () -> "站乙".equals(text(reopened, R.id.tvName)));
    }

    @Test
    public void resetTheAppClearsItsDataAndRestartsFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = settings();
        BackupRestorer data = settings.appDataManager;
        data.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO vodRecord (vodId, updateTime, sourceKey, dataJson, apiUrl) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"1", 1L, "a", "{}", "http://127.0.0.1/"});
        PreferenceStore.instance.saveValueAsync("http://127.0.0.1:1/a.json", "api_url");
        File db = app.getDatabasePath("tvbox.v4.db");
        File prefs = new File(app.getFilesDir(), "datastore/settings.preferences_pb");
        File external = new File(app.getExternalFilesDir(null), "kept.txt");
        Files.write(external.toPath(), new byte[]{1});
        // The preferences file is written asynchronously, so the test waits for both files to
        // exist before resetting.
        waitFor("stored", () -> db.exists() && prefs.exists());

        // Clears kill records left from earlier tests so wasKilled below reflects only this reset.
        ShadowProcess.clearKilledProcesses();
        settings.findViewById(R.id.llReset).performClick();
        // btnReset opens a confirmation; idling shows it so btnConfirmOk is clicked on the
        // confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReset).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        // The reset ends the process, then the intent it started names the splash screen, and the
        // database, preferences and external file are all gone.
        waitFor("the process ends", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app is not started again", next);
        assertEquals("com.draradex.kotlin.feature.splash.ui.SplashActivity", next.getComponent().getClassName());
        assertTrue("database deleted", !db.exists());
        assertTrue("preferences deleted", !prefs.exists());
        assertTrue("public files deleted", !external.exists());
    }

    @Test
    public void backupsAreListedNewestFirstAndDeleted() throws Exception {
        File root = new File(android.os.Environment.getExternalStorageDirectory(), "tvbox_backup");
        for (String name : new String[]{"2026-01-01-000000", "2026-02-01-000000"}) {
            assertTrue(new File(root, name).mkdirs());
        }
        SettingActivity settings = settings();
        settings.findViewById(R.id.llBackup).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View first = item(list, 0, 600, 600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2026-02-01-000000", text(first, R.id.tvName));
        first.findViewById(R.id.tvDel).performClick();
        // Deletion updates the adapter synchronously, with no wait, and leaves the other folder in
        // place.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue("the folder is gone", !new File(root, "2026-02-01-000000").exists());
        assertTrue(new File(root, "2026-01-01-000000").exists());
    }

    @Test
    public void theMediaSettingsSaveTheirChoices() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.llMediaSetting).performClick();
        Dialog media = ShadowDialog.getLatestDialog();
        item(media.findViewById(R.id.list_media_content), 0, 600, 600).performClick();
        pick(3);
        // PlayViewModel reads the preferred player from the cached values.
        waitFor("the player stored", () -> Integer.valueOf(3).equals(PreferenceStore.instance.getCachedValues().get("vod_player_preferred")));
        // Switching to title tab 1 replaces the content rows; its first row's title must read
        // media_decode_mode.
        item(media.findViewById(R.id.list_media_title), 1, 600, 600).findViewById(R.id.tvName).performClick();
        assertEquals(settings.getString(R.string.media_decode_mode), rowText(media.findViewById(R.id.list_media_content), 0, R.id.tv_title));
        item(media.findViewById(R.id.list_media_content), 0, 600, 600).performClick();
        pick(1);
        // Decoder position 1 is stored as exo_renderer_mode 1.
        waitFor("the decoder stored", () -> PreferenceStore.instance.getInt("exo_renderer_mode", 0) == 1);
        media.dismiss();

        settings.findViewById(R.id.llMediaSetting).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopened, the player row shows the name for player 3, and the decoder tab shows
        // media_decode_soft for mode 1.
        assertEquals("MXPlayer", rowText(again.findViewById(R.id.list_media_content), 0, R.id.tv_content));
        item(again.findViewById(R.id.list_media_title), 1, 600, 600).findViewById(R.id.tvName).performClick();
        assertEquals(settings.getString(R.string.media_decode_soft), rowText(again.findViewById(R.id.list_media_content), 0, R.id.tv_content));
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
        // getAddress(false) gives the address the dialog should show in api_scan_hint.
        String address = settings.controlManager.getAddress(false);
        assertEquals(settings.getString(R.string.api_scan_hint, address), text(dialog, R.id.tvAddress));
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        // sameAs compares pixels, so the dialog's image must equal a 300 by 300 code generated for
        // the same address.
        assertTrue("the QR code of the server's address", qr.sameAs(QRCodeGen.generateBitmap(300, 300, address)));

        // The live URL points at a second CMS server's "/live.txt"; the EPG URL is only stored and
        // recorded, never fetched here.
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
        // Loading the live channels reads the typed live URL, so a non-empty group list proves it
        // was used.
        settings.apiConfig.ensureLiveChannelsLoaded();
        assertTrue("the live list comes from the typed URL", !settings.apiConfig.getChannelGroupList().isEmpty());
        // The host in this URL is never served; the body comes back from the proxy server, which
        // receives the full absolute URL as its request URI, as HTTP proxies do.
        assertEquals("via proxy", settings.okHttpHelper.getString("http://video.test/a", null));
        assertEquals("http://video.test/a", proxied.get(0));
    }

    @Test
    public void choosingAnApiLineLoadsHomeFromThatLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CmsServer first = serve();
        CmsServer second = serveSite("站乙");
        CmsServer lines = serveConfig("{\"urls\": [{\"name\": \"线路一\", \"url\": \"" + first.configUrl()
                + "\"}, {\"name\": \"线路二\", \"url\": \"" + second.configUrl() + "\"}]}");
        PreferenceStore.instance.saveValueAsync(lines.configUrl(), "api_url");
        HomeActivity home = home();
        waitFor("the first line", () -> "本地测试站".equals(text(home, R.id.tvName)));

        SettingActivity settings = openSettings(home);
        settings.findViewById(R.id.llApiLine).performClick();
        // The option at index 1 is named after the second entry of "urls", matching the order in
        // the config.
        assertEquals("线路二", rowText(ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid), 1, R.id.tvOptionName));
        pick(1);
        // Picking a line stores that line's own config URL as api_url and shows it on the API row.
        waitFor("the line is stored and shown", () -> second.configUrl().equals(PreferenceStore.instance.getString("api_url", ""))
                && second.configUrl().equals(text(settings, R.id.tvApi)));

        settings.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("back started nothing", next);
        HomeActivity reloaded = home(next);
        waitFor("home from the chosen line", () -> "站乙".equals(text(reloaded, R.id.tvName)));
    }

    @Test
    public void aDohServerChosenInSettingsIsUsedByTheHttpClient() throws Exception {
        String url = serve().configUrl();
        SettingActivity settings = settings();
        settings.findViewById(R.id.llDns).performClick();
        pick(1);
        waitFor("stored and shown", () -> PreferenceStore.instance.getInt("doh_url", 0) == 1
                && settings.getString(R.string.doh_tencent).equals(text(settings, R.id.tvDns)));
        // field reads private fields by name: the client's dns holds a "value", whose "url" is the
        // DoH endpoint in use.
        Object dns = field(settings.okHttpHelper.getClient().dns(), "value");
        assertEquals("the client resolves over DNSPod's DoH", "https://doh.pub/dns-query", field(dns, "url"));
        // A request to the loopback server still succeeds with the new resolver and returns the
        // config, whose body contains "sites".
        assertTrue("it still reaches 127.0.0.1", settings.okHttpHelper.getString(url, null).contains("sites"));
    }

    @Test
    public void aWallpaperDownloadedInSettingsBecomesTheBackground() throws Exception {
        // A 64 by 48 PNG, small and with odd sides, so the background's size proves it came from
        // this image.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String wallpaper = servePlain(png.toByteArray(), new ArrayList<>()) + "/wp.png";
        // The config's "wallpaper" field names the served PNG, and the wallpaper dialog shows that
        // URL.
        CmsServer server = serveConfig("{\"wallpaper\": \"" + wallpaper + "\", \"sites\": [{\"key\": \"a\", \"name\": \"站甲\", \"type\": 1, \"api\": \"{{base}}/api.php/provide/vod/\"}]}");
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        HomeActivity home = home();
        waitFor("config", () -> "站甲".equals(text(home, R.id.tvName)));

        SettingActivity settings = openSettings(home);
        settings.findViewById(R.id.llWp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(wallpaper, text(dialog, R.id.tvWpUrl));
        dialog.findViewById(R.id.llWpDownload).performClick();
        // The download is asynchronous; the test polls until the window background is a
        // BitmapDrawable of exactly 64 by 48, and the file "wp" in the app's files folder holds
        // the saved image.
        waitFor("the window shows the wallpaper", () -> {
            Drawable background = settings.getWindow().getDecorView().getBackground();
            return background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap().getWidth() == 64
                    && ((BitmapDrawable) background).getBitmap().getHeight() == 48;
        });
        assertTrue(new File(settings.getFilesDir(), "wp").isFile());
    }

    @Test
    public void theAboutRowOpensTheAboutDialog() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.llAbout).performClick();
        // The About row opens a dialog whose tvBuildTime shows the expected build time string.
        assertEquals("20260820-1021", text(ShadowDialog.getLatestDialog(), R.id.tvBuildTime));
    }

    // A proxy saved alone in the API dialog changes no address the back press compares: the next request uses it all the same.
    @Test
    public void aProxySavedAloneInTheApiDialogIsUsedByTheNextRequest() throws Exception {
        CmsServer server = serveSite("站甲");
        List<String> proxied = new ArrayList<>();
        String proxy = servePlain("via proxy".getBytes(StandardCharsets.UTF_8), proxied);
        // The target server answers "direct"; its base URL has the host replaced with localhost.
        String target = servePlain("direct".getBytes(StandardCharsets.UTF_8), new ArrayList<>()).replace("127.0.0.1", "localhost") + "/a";
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        HomeActivity home = home();
        waitFor("config", () -> "站甲".equals(text(home, R.id.tvName)));
        SettingActivity settings = openSettings(home);
        // Before any proxy is saved, the request reaches the target directly.
        assertEquals("direct", settings.okHttpHelper.getString(target, null));

        settings.findViewById(R.id.llApi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_proxy)).setText(proxy);
        dialog.findViewById(R.id.inputSubmit).performClick();
        // An IOException counts as not yet, so the wait keeps polling until a request returns the
        // proxy's body.
        waitFor("the request goes through the proxy", () -> {
            try {
                return "via proxy".equals(settings.okHttpHelper.getString(target, null));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // The proxy received the target's full URL as its request URI.
        assertEquals(target, proxied.get(0));
    }
}
