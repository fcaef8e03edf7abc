package com.draradex.kotlin.feature.play;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.play.ui.PlayActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import unnamed.AppNavigatorImpl;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Issue 11: the player as detail opens it, for a CMS episode whose play URL is a media file on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CmsServer> servers = new ArrayList<>();
    private MediaServer media;

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
        if (media != null) media.stop();
    }

    /** Serves a thirty-second WAV at any path and records the paths asked for. */
    static final class MediaServer extends NanoHTTPD {
        final List<String> asked = Collections.synchronizedList(new ArrayList<>());
        final byte[] wav = wav();

        MediaServer() throws IOException {
            super("127.0.0.1", 0);
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }

        String url(String path) {
            return "http://127.0.0.1:" + getListeningPort() + path;
        }

        @Override
        public Response serve(IHTTPSession session) {
            asked.add(session.getUri());
            if (session.getUri().equals("/jx")) {
                String target = session.getParms().getOrDefault("url", "");
                String answer = target.endsWith("/page/1.html") ? url("/parsed.wav") : "";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\": 200, \"url\": \"" + answer + "\"}");
            }
            if (session.getUri().startsWith("/missing")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
            }
            return newFixedLengthResponse(Response.Status.OK, "audio/wav", new ByteArrayInputStream(wav), wav.length);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A CMS site whose only video (id 901) has the given play line; home is opened so the config is loaded. */
    private void site(String playFrom, String playUrl) throws Exception {
        site(playFrom, playUrl, null);
    }

    private void site(String playFrom, String playUrl, String config) throws Exception {
        File data = tmp.newFolder();
        File stock = CmsServer.defaultDataDir();
        for (String name : new String[]{"categories.json", "config.json"}) {
            Files.copy(new File(stock, name).toPath(), new File(data, name).toPath());
        }
        if (config != null) write(data, "config.json", config);
        write(data, "videos.json", "[{\"vod_id\": 901, \"vod_name\": \"本地片\", \"type_id\": 1, \"type_name\": \"电影\","
                + " \"vod_play_from\": \"" + playFrom + "\", \"vod_play_url\": \"" + playUrl + "\"}]");
        CmsServer server = CmsServer.start(0, data);
        servers.add(server);
        PreferenceStore.instance.saveValueAsync(server.configUrl(), "api_url");
        PreferenceStore.instance.saveValueAsync(false, "show_preview");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
        waitFor("config loaded", () -> sorts.getAdapter() != null && sorts.getAdapter().getItemCount() > 1);
    }

    /** Detail of video 901 as the navigator opens it; its play button starts the player; the player is built. */
    private static PlayActivity playFromDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppNavigatorImpl().openDetail(app, "901", "stub_cms", null);
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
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
        return Robolectric.buildActivity(PlayActivity.class, toPlay).setup().get();
    }

    private static void waitPlaying(String what, MyVideoView view) throws InterruptedException {
        waitFor(what + " (state " + view.getPlayState() + ")", () -> view.getPlayState() == 3);
    }

    @Test
    public void anEpisodeFromDetailPlaysAndTheNextFollows() throws Exception {
        media = new MediaServer();
        site("local", "第1集$" + media.url("/ep1.wav") + "#第2集$" + media.url("/ep2.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("first episode plays", view);
        assertTrue(media.asked.contains("/ep1.wav"));

        // The picture-in-picture "next" control.
        player.sendBroadcast(new Intent("VOD_CONTROL").setPackage(player.getPackageName())
                .putExtra("action", PlayActivity.BROADCAST_ACTION_NEXT));
        waitFor("second episode asked for", () -> media.asked.contains("/ep2.wav"));
        // A short file may already have played to its end (7) when looked at.
        waitFor("second episode plays (state " + view.getPlayState() + ")", () -> view.getPlayState() == 3 || view.getPlayState() == 7);
    }

    @Test
    public void aLineOfTheConfigsFlagsIsResolvedThroughTheJsonParser() throws Exception {
        media = new MediaServer();
        site("vipline", "正片$" + media.url("/page/1.html"), "{\"sites\": [{\"key\": \"stub_cms\", \"name\": \"站\", \"type\": 1,"
                + " \"api\": \"{{base}}/api.php/provide/vod/\"}], \"flags\": [\"vipline\"],"
                + " \"parses\": [{\"name\": \"本地解析\", \"type\": 1, \"url\": \"" + media.url("/jx?url=") + "\"}]}");
        MyVideoView view = playFromDetail().findViewById(R.id.mVideoView);
        waitPlaying("parsed address plays", view);
        assertTrue(media.asked.contains("/jx"));
        assertTrue(media.asked.contains("/parsed.wav"));
        assertTrue("the page itself is not played", !media.asked.contains("/page/1.html"));
    }

    @Test
    public void aMissingMediaFileShowsThePlayersError() throws Exception {
        media = new MediaServer();
        site("local", "正片$" + media.url("/missing/ep.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitFor("media asked for", () -> media.asked.contains("/missing/ep.wav"));
        waitFor("error shown (state " + view.getPlayState() + ")",
                () -> player.findViewById(R.id.play_load_error).getVisibility() == View.VISIBLE);
        assertTrue(view.getPlayState() != 3);
    }

    /** Thirty seconds of a 440 Hz tone as 16-bit mono PCM WAV. */
    private static byte[] wav() {
        int rate = 8000, samples = rate * 30;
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
}
