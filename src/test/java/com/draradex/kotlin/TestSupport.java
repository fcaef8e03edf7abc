package com.draradex.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.app.TvBoxApp;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.play.ui.PlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import unnamed.AppNavigatorImpl;
import unnamed.PreferenceStore;
import unnamed.SettingsHolder;

/** What the Robolectric tests share: waiting on the main looper, test files, the app's objects. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds, then asserts it. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> what, 600, condition);
    }

    /** As waitFor, the message made when the wait gives up, so it can tell the state at that time. */
    public static void waitFor(Supplier<String> what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, 600, condition);
    }

    /** As waitFor, for at most tries rounds of 25 ms. */
    public static void waitFor(String what, int tries, BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> what, tries, condition);
    }

    private static void waitFor(Supplier<String> what, int tries, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what.get(), condition.getAsBoolean());
    }

    public static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A mono 8 kHz 16-bit WAV file of a 440 Hz tone lasting the given seconds. */
    public static byte[] wav(int seconds) {
        int rate = 8000, samples = rate * seconds;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                out.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000)));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The item view at a position of a list, laid out in a 1200 x 600 area. */
    public static View item(RecyclerView list, int position) {
        return item(list, position, 1200, 600);
    }

    /** The item view at a position of a list, laid out in a width x height area. */
    public static View item(RecyclerView list, int position, int width, int height) {
        laidOut(list, width, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static RecyclerView laidOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    /** Clicks the item at a position of a list laid out in a width x height area. */
    public static void clickItem(RecyclerView list, int position, int width, int height) {
        item(list, position, width, height).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Items in the list, -1 while it has no adapter. */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text view under root showing exactly text, null when none. */
    public static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the list item that shows text: the text itself or the nearest parent that takes clicks. */
    public static void clickItem(View root, String text) {
        View item = textView(root, text);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All text shown under view, space-separated. */
    public static String allText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(allText(group.getChildAt(i))).append(' ');
        }
        return text.toString();
    }

    /** The value of a field declared by the target's class, whatever its access. */
    public static Object field(Object target, String name) throws Exception {
        return field(target.getClass(), target, name);
    }

    public static Object field(Class<?> declaring, Object target, String name) throws Exception {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Home as the launcher starts it. */
    public static HomeActivity home() {
        return home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    public static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Serves files by path on 127.0.0.1 and returns its base URL: a String as text, "{{base}}" in it replaced by that
     * URL; bytes as they are. The paths asked for go to asked (if not null), the server to started (to stop it).
     */
    public static String serve(Map<String, ?> files, List<String> asked, List<? super NanoHTTPD> started) throws IOException {
        return serve(files::get, asked, started);
    }

    /** Serves the files of dir as text, as serve(Map, ...) does. */
    public static String serve(File dir, List<String> asked, List<? super NanoHTTPD> started) throws IOException {
        return serve(path -> {
            try {
                return new String(Files.readAllBytes(new File(dir, path.substring(1)).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }, asked, started);
    }

    private static String serve(Function<String, Object> files, List<String> asked, List<? super NanoHTTPD> started) throws IOException {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (asked != null) asked.add(session.getUri());
                Object body = files.apply(session.getUri());
                if (body instanceof byte[]) {
                    byte[] bytes = (byte[]) body;
                    String type = session.getUri().endsWith(".png") ? "image/png" : "application/octet-stream";
                    return newFixedLengthResponse(Response.Status.OK, type, new ByteArrayInputStream(bytes), bytes.length);
                }
                return body == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
                        : newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8",
                        ((String) body).replace("{{base}}", "http://127.0.0.1:" + getListeningPort()));
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        started.add(server);
        return "http://127.0.0.1:" + server.getListeningPort();
    }

    /**
     * A CMS site whose only video (id 901, 本地片) has the given play line, with the stock config or config; home is
     * opened and the config loaded.
     */
    public static CmsServer site901(File data, String playFrom, String playUrl, String config) throws Exception {
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "config.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(data, name).toPath());
        }
        if (config != null) write(data, "config.json", config);
        write(data, "videos.json", "[{\"vod_id\": 901, \"vod_name\": \"本地片\", \"type_id\": 1, \"type_name\": \"电影\","
                + " \"vod_play_from\": \"" + playFrom + "\", \"vod_play_url\": \"" + playUrl + "\"}]");
        CmsServer server = CmsServer.start(0, data);
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        PreferenceStore.instance.saveValueAsync(false, "show_preview");
        RecyclerView sorts = home().findViewById(R.id.mGridViewCategory);
        waitFor("config loaded", () -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() > 1);
        return server;
    }

    /** Detail of video 901 as the navigator opens it; its play button starts the player, which is built. */
    public static ActivityController<PlayActivity> playFromDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppNavigatorImpl().openDetail(app, "901", "stub_cms", null);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View play = detail.findViewById(R.id.tvPlay);
        waitFor("detail loaded", () -> detail.findViewById(R.id.llLayout).getVisibility() == View.VISIBLE && play.isShown());
        Intent toPlay = null;
        for (int i = 0; i < 20 && toPlay == null; i++) {
            play.performClick();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            toPlay = shadowOf(app).getNextStartedActivity();
            if (toPlay == null) toPlay = shadowOf((Activity) detail).getNextStartedActivity();
        }
        assertNotNull("detail starts the player", toPlay);
        assertEquals(PlayActivity.class.getName(), toPlay.getComponent().getClassName());
        return Robolectric.buildActivity(PlayActivity.class, toPlay).setup();
    }

    public static SettingsHolder component() {
        return (SettingsHolder) ((TvBoxApp) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    public static ApiConfig apiConfig() {
        return (ApiConfig) component().holder.get();
    }

    public static ControlManager controlManager() {
        return (ControlManager) component().slot8.get();
    }
}
