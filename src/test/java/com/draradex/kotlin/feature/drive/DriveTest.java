/*
 * Drives DriveActivity under Robolectric the way a user would, with clicks, dialogs and back
 * presses, against a local folder and against WebDAV and AList servers run by the JDK's HttpServer
 * on 127.0.0.1. Each server serves a temporary folder built by media, so nearly every test expects
 * the same sorted names: a-films, b-shows, clip.mp4. The helpers read the screen back through the
 * RecyclerView's DriveAdapter data and the title TextView, and waitFor polls until the expected
 * list shows up. Every server started is kept in servers and stopped after each test. Opening a
 * second DriveActivity shows what the screen keeps between visits: drives, sort order, deletions.
 */
package com.draradex.kotlin.feature.drive;

import static com.draradex.kotlin.TestSupport.clickItem;
import static com.draradex.kotlin.TestSupport.item;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.wav;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.drive.ui.DriveActivity;
import com.draradex.kotlin.feature.drive.ui.DriveAdapter;
import com.draradex.kotlin.feature.drive.ui.DriveViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DriveType;

import org.robolectric.shadows.ShadowToast;
import com.draradex.kotlin.feature.play.ui.PlayActivity;

import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The drives screen — a local folder, a WebDAV server and an AList server added, listed, browsed.
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * Gives each test its own fresh folders, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every server started by webdav or alist, kept so that stopServers can shut each one down
     * after the test, whether it passed or failed.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        for (HttpServer server : servers) server.stop(0);
    }

    /**
     * Sends a whole response and closes the exchange. For an empty body the length is -1, which
     * tells HttpServer that no body follows, so nothing is written; the 404 and 405 replies take
     * this path.
     */
    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }

    /**
     * listFiles gives no set order, so sorting makes each listing stable; File compares by path,
     * so media's tree comes out as a-films, b-shows, clip.mp4. dir must be a directory, since
     * listFiles returns null otherwise.
     */
    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        return files;
    }

    /** Paths of files the WebDAV stand-in served (with the right login). */
    private final List<String> fetched = java.util.Collections.synchronizedList(new ArrayList<>());

    /** A WebDAV stand-in on 127.0.0.1: PROPFIND (Depth 1) on /dav/... lists root's folder, GET serves a file, for user:secret only. */
    private String webdav(File root) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // building the URL, so servers never clash between tests.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servers.add(server);
        // The one Authorization value accepted. A request with any other login, or none, gets 401
        // before its method or path is looked at.
        String auth = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
        server.createContext("/dav", ex -> {
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) { answer(ex, 401, "Unauthorized"); return; }
            // Decodes the path and strips the "/dav" prefix, so "/dav/a-films/" becomes
            // "/a-films/" and the drive's own URL becomes "/", both resolved under root.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring("/dav".length());
            File dir = new File(root, path);
            // GET only serves regular files, and records the path in fetched so a test can tell
            // that the player downloaded the file with the right login; a GET on a folder falls
            // through to 405.
            if ("GET".equals(ex.getRequestMethod()) && dir.isFile()) {
                fetched.add(path);
                byte[] bytes = java.nio.file.Files.readAllBytes(dir.toPath());
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
                return;
            }
            if (!"PROPFIND".equals(ex.getRequestMethod())) { answer(ex, 405, ""); return; }
            // A PROPFIND for a path that is not a folder under root gets 404.
            if (!dir.isDirectory()) { answer(ex, 404, ""); return; }
            // The folder's own href always ends in "/": the path "/a-films" gives "/dav/a-films/".
            // Each child href is built on it, and entry needs the trailing slash for folder names.
            String self = "/dav" + (path.endsWith("/") ? path : path + "/");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">");
            // As a Depth 1 listing does, the first response describes the folder itself, followed
            // by one response per child; child folders get an href ending in "/".
            xml.append(entry(self, dir));
            for (File f : sorted(dir)) xml.append(entry(self + f.getName() + (f.isDirectory() ? "/" : ""), f));
            // 207 is Multi-Status, the WebDAV reply that carries one response per resource.
            answer(ex, 207, xml.append("</D:multistatus>").toString());
        });
        server.start();
        // The URL ends in "/dav/", so a file's URL is this string plus its name; the player test
        // expects url + "clip.mp4".
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/dav/";
    }

    /** A folder's entry has no display name, so its name comes from its href, which ends in "/". */
    private static String entry(String href, File f) {
        // Files carry a displayname and their byte length. Folders carry an empty collection
        // resourcetype and length 0.
        return "<D:response><D:href>" + href + "</D:href><D:propstat><D:prop>"
                + (f.isDirectory() ? "" : "<D:displayname>" + f.getName() + "</D:displayname>")
                + "<D:resourcetype>" + (f.isDirectory() ? "<D:collection/>" : "")
                + "</D:resourcetype><D:getcontentlength>" + (f.isDirectory() ? 0 : f.length())
                + "</D:getcontentlength></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>";
    }

    /** An AList stand-in on 127.0.0.1: POST /api/fs/list {"path": ...} lists root's folder. */
    private String alist(File root) throws IOException {
        // As in webdav, the system picks the port, and the server is kept in servers so it is
        // stopped after the test.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servers.add(server);
        // The whole handler runs in a try block, so a malformed JSON body gets a 500 reply with
        // the exception text instead of an exchange left unanswered.
        server.createContext("/api/fs/list", ex -> { try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // optString yields "" when path is missing, and new File(root, "") resolves to root,
            // so such a request lists the top folder.
            String path = new org.json.JSONObject(body).optString("path");
            File dir = new File(root, path);
            org.json.JSONArray content = new org.json.JSONArray();
            for (File f : sorted(dir)) {
                content.put(new org.json.JSONObject().put("name", f.getName()).put("is_dir", f.isDirectory())
                        .put("modified", f.lastModified()).put("raw_url", f.isDirectory() ? "" : "http://127.0.0.1/d" + path + "/" + f.getName()));
            }
            // The reply is HTTP 200 with the listing wrapped as
            // {"code":200,"data":{"content":[...]}}.
            answer(ex, 200, new org.json.JSONObject().put("code", 200).put("data", new org.json.JSONObject().put("content", content)).toString());
        } catch (org.json.JSONException e) { answer(ex, 500, e.toString()); } });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private File media() throws IOException {
        // Builds the shared tree in a new temporary folder for each call.
        return media(tmp.newFolder());
    }

    private static File media(File root) throws IOException {
        // b-shows is created before a-films, so the name order the tests wait for cannot simply
        // follow creation order.
        new File(root, "b-shows").mkdir();
        new File(root, "a-films").mkdir();
        new File(root, "clip.mp4").createNewFile();
        // a-films must already exist for this file to be created, which is why the folders are
        // made first.
        new File(root, "a-films/movie.mkv").createNewFile();
        return root;
    }

    /** Adds a drive as a user would: the add button, the type (1 WebDAV, 2 AList), the form's fields (id, text pairs). */
    private static void addDrive(DriveActivity activity, int type, Object... fields) {
        // The add button opens the type choice. choose then picks the type, and the form it opens
        // is the latest dialog.
        activity.findViewById(R.id.btnAddServer).performClick();
        choose(type);
        Dialog form = ShadowDialog.getLatestDialog();
        // fields alternate a view id and its text, so an odd count would throw on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) ((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        form.findViewById(R.id.btnConfirm).performClick();
        // Runs the work that confirm posted to the main looper, so the drive list can update
        // before the test reads it.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the option at position in the choice dialog just opened. */
    private static void choose(int position) {
        // Runs pending main-thread work first, so the choice dialog is showing when
        // getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid), position, 800, 800);
    }

    private static ActivityController<DriveActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so its views exist. Each call
        // builds a new activity, which the tests use to check what is kept between visits.
        return Robolectric.buildActivity(DriveActivity.class, new Intent(app, DriveActivity.class)).setup();
    }

    private static DriveViewModel model(DriveActivity activity) {
        // The provider is scoped to the activity, so repeated calls for the same activity return
        // the same DriveViewModel instance.
        return new ViewModelProvider(activity).get(DriveViewModel.class);
    }

    private static DriveAdapter adapter(DriveActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mGridView);
        return (DriveAdapter) list.getAdapter();
    }

    private static List<String> names(DriveActivity activity) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data, not from the row views, so they can be read without
        // laying out the list.
        for (DriveFolderFile f : adapter(activity).getData()) names.add(f.getName());
        return names;
    }

    private static String title(DriveActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    /** Clicks the row showing name, as a user would. */
    private static void click(DriveActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.mGridView);
        // indexOf picks the first row with that name, and a name not listed fails the test with a
        // message.
        int position = names(activity).indexOf(name);
        assertTrue(name + " is listed", position >= 0);
        // The click goes to the row's mItemLayout view, not to the row itself.
        item(list, position, 800, 2000).findViewById(R.id.mItemLayout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLocalFolderListsItsFoldersAndVideosSortedAndBrowsesInAndBack() throws Exception {
        // The picker starts in the device's external storage, so the folder is made there instead
        // of in tmp.
        File root = new File(android.os.Environment.getExternalStorageDirectory(), "media");
        root.mkdirs();
        media(root);
        String name = root.getAbsolutePath();

        Application app = RuntimeEnvironment.getApplication();
        com.draradex.kotlin.feature.home.ui.HomeActivity home = Robolectric.buildActivity(com.draradex.kotlin.feature.home.ui.HomeActivity.class,
                new Intent(app, com.draradex.kotlin.feature.home.ui.HomeActivity.class)).setup().get();
        // The drives button on the home screen only records an intent here. The screen is built
        // from that intent below, which also checks that the intent targets DriveActivity.
        home.findViewById(R.id.tvDrive).performClick();
        Intent drives = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("home's drives button opens the drives screen", DriveActivity.class.getName(), drives.getComponent().getClassName());

        DriveActivity activity = Robolectric.buildActivity(DriveActivity.class, drives).setup().get();
        // The file picker opens in the device's storage: the user enters media and picks it.
        activity.findViewById(R.id.btnAddServer).performClick();
        choose(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView entries = picker.findViewById(R.id.rvPickerEntries);
        // The list gets an explicit 800 by 800 size and layout, because
        // findViewHolderForAdapterPosition only finds holders for rows that have been laid out.
        entries.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 800, 800);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View row = entries.findViewHolderForAdapterPosition(i).itemView;
            // Folders show with a trailing slash. Clicking media enters it, and the path view then
            // shows its absolute path.
            if ("media/".equals(((TextView) row).getText().toString())) { row.performClick(); break; }
        }
        assertEquals(name, ((TextView) picker.findViewById(R.id.tvPickerPath)).getText().toString());
        picker.findViewById(R.id.btnPickerSelect).performClick();
        ShadowLooper.idleMainLooper();
        // A local drive picked this way is listed under its absolute path.
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList(name)));

        click(activity, name);
        waitFor("the folder's entries, sorted by name", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        assertEquals(name, title(activity));

        click(activity, "a-films");
        waitFor("the sub-folder's video", () -> names(activity).equals(Arrays.asList("movie.mkv")));
        assertEquals("a-films", title(activity));

        // The first back press goes up one folder. Only the second one leaves the drive for the
        // drive list.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back in the drive's root", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back at the drive list", () -> names(activity).equals(Arrays.asList(name)));
    }

    @Test
    public void aWebDavServerIsAddedListedBrowsedAndKept() throws Exception {
        String url = webdav(media());
        DriveActivity activity = open().get();
        addDrive(activity, 1, R.id.etName, "nas", R.id.etUrl, url, R.id.etUsername, "user", R.id.etPassword, "secret");
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("nas")));

        click(activity, "nas");
        waitFor("the server's folder, sorted", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        click(activity, "a-films");
        waitFor("the sub-folder's video", () -> names(activity).equals(Arrays.asList("movie.mkv")));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back in the root", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));

        // A new activity reads the drives afresh, so the drive must have been saved, not just held
        // in the first screen.
        DriveActivity again = open().get();
        waitFor("the drive is kept for the next visit", () -> names(again).equals(Arrays.asList("nas")));
    }

    @Test
    public void anAlistServerIsAddedListedAndBrowsed() throws Exception {
        String url = alist(media());
        DriveActivity activity = open().get();
        // Type 2 opens the AList form, which needs only a name and a URL.
        addDrive(activity, 2, R.id.etName, "alist", R.id.etUrl, url);
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("alist")));

        click(activity, "alist");
        waitFor("the server's folder, sorted", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
        click(activity, "a-films");
        waitFor("the sub-folder's video", () -> names(activity).equals(Arrays.asList("movie.mkv")));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back in the root", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));
    }

    @Test
    public void aWrongWebDavPasswordListsNothingAndSaysSo() throws Exception {
        String url = webdav(media());
        DriveActivity activity = open().get();
        addDrive(activity, 1, R.id.etName, "nas", R.id.etUrl, url, R.id.etUsername, "user", R.id.etPassword, "wrong");
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("nas")));
        click(activity, "nas");
        waitFor("the drive is open", () -> title(activity).equals("nas"));
        // The sleep gives the refused listing time to come back, and idling the looper then runs
        // whatever it posted, so the empty list and the toast can be checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("a refused listing shows an empty folder", Arrays.asList(), names(activity));
        assertEquals("Could not list the WebDAV folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSortDialogReordersTheFolderAndTheOrderIsKept() throws Exception {
        File root = media();
        DriveActivity activity = open().get();
        // Adds the drive straight through the view model, skipping the add dialogs.
        model(activity).addDrive("media", DriveType.LOCAL, root.getAbsolutePath());
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("media")));
        click(activity, "media");
        waitFor("sorted by name", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4")));

        activity.findViewById(R.id.btnSort).performClick();
        // Option 1 of the sort dialog is name descending. The order is checked right away, without
        // waitFor, so it must already have changed when choose returns.
        choose(1);
        assertEquals("name descending", Arrays.asList("clip.mp4", "b-shows", "a-films"), names(activity));

        // A second visit must show the chosen descending order, so the order has to be saved, not
        // just held by the first screen.
        DriveActivity again = open().get();
        waitFor("the drive is listed", () -> names(again).equals(Arrays.asList("media")));
        click(again, "media");
        waitFor("the chosen order on the next visit", () -> names(again).equals(Arrays.asList("clip.mp4", "b-shows", "a-films")));
    }

    @Test
    public void aDriveRemovedInDeleteModeLeavesTheListAndTheDatabase() throws Exception {
        File root = media();
        DriveActivity activity = open().get();
        model(activity).addDrive("one", DriveType.LOCAL, root.getAbsolutePath());
        waitFor("one listed", () -> names(activity).equals(Arrays.asList("one")));
        model(activity).addDrive("two", DriveType.LOCAL, root.getAbsolutePath());
        waitFor("both listed", () -> names(activity).equals(Arrays.asList("one", "two")));

        // In delete mode, a click on a drive removes it instead of opening it.
        activity.findViewById(R.id.btnRemoveServer).performClick();
        ShadowLooper.idleMainLooper();
        click(activity, "one");
        waitFor("one is gone", () -> names(activity).equals(Arrays.asList("two")));

        DriveActivity again = open().get();
        waitFor("one is gone from the database", () -> names(again).equals(Arrays.asList("two")));
    }

    @Test
    public void aVideoFileOpensThePlayerWithTheDrivesLoginAndOtherFilesDoNot() throws Exception {
        File root = media();
        // notes.txt sorts after clip.mp4 and lets the test compare a file that is not a video with
        // one that is.
        new File(root, "notes.txt").createNewFile();
        // Gives clip.mp4 the bytes from wav(5), so the player has content to fetch.
        java.nio.file.Files.write(new File(root, "clip.mp4").toPath(), wav(5));
        String url = webdav(root);
        DriveActivity activity = open().get();
        addDrive(activity, 1, R.id.etName, "nas", R.id.etUrl, url, R.id.etUsername, "user", R.id.etPassword, "secret");
        waitFor("the drive is listed", () -> names(activity).equals(Arrays.asList("nas")));
        click(activity, "nas");
        waitFor("the server's folder", () -> names(activity).equals(Arrays.asList("a-films", "b-shows", "clip.mp4", "notes.txt")));

        click(activity, "notes.txt");
        // Clicking the text file starts no activity and only shows the unsupported-preview toast.
        assertNull("no player for a text file", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_preview_unsupported), ShadowToast.getTextOfLatestToast());

        click(activity, "clip.mp4");
        Intent play = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url + "clip.mp4", play.getStringExtra("url"));
        String login = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
        // The Basic header for user:secret must be in playerCfg, since the server refuses any
        // request without it.
        assertTrue("the player gets the drive's login", play.getStringExtra("playerCfg").contains(login));

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        com.draradex.kotlin.core.player.MyVideoView view = player.findViewById(R.id.mVideoView);
        // The server adds a path to fetched only for a GET that had the right login, so this shows
        // the player sent the drive's credentials.
        waitFor("the file is fetched with the login and plays", () -> fetched.contains("/clip.mp4") && view.getPlayState() == 3);
    }

}
