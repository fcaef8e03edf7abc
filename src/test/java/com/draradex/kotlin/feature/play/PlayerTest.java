package com.draradex.kotlin.feature.play;

import static com.draradex.kotlin.TestSupport.clickItem;
import static com.draradex.kotlin.TestSupport.component;
import static com.draradex.kotlin.TestSupport.field;
import static com.draradex.kotlin.TestSupport.site901;
import static com.draradex.kotlin.TestSupport.textView;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.wav;

import com.draradex.kotlin.TestSupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.play.ui.PlayActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cmsserver.CmsServer;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import fi.iki.elonen.NanoHTTPD;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import unnamed.PreferenceStore;
import unnamed.VodRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The player as detail opens it, for a CMS episode whose play URL is a media file on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * One data folder per site call, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CmsServer> servers = new ArrayList<>();
    /**
     * Stays null in tests that start no MediaServer, such as the magnet test, which is why
     * stopServers checks it.
     */
    private MediaServer media;

    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
        if (media != null) media.stop();
    }

    /**
     * Serves a thirty-second WAV at any path, an HLS playlist of three ten-second MP3 segments under /hls/, and
     * records the paths asked for.
     */
    static final class MediaServer extends NanoHTTPD {
        /**
         * Synchronized because serve runs on NanoHTTPD's request threads while the test thread
         * reads the list.
         */
        final List<String> asked = Collections.synchronizedList(new ArrayList<>());
        final byte[] wav = wav(30);
        final byte[] mp3 = mp3();

        MediaServer() throws IOException {
            // Bound to the loopback interface on a port chosen by the system; the true argument
            // starts the server threads as daemons.
            super("127.0.0.1", 0);
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }

        String url(String path) {
            // Builds an address on the port actually bound, for example url("/ep1.wav").
            return "http://127.0.0.1:" + getListeningPort() + path;
        }

        @Override
        public Response serve(IHTTPSession session) {
            asked.add(session.getUri());
            // A JSON parser endpoint: it returns the address of /parsed.wav only when its url
            // parameter ends in /page/1.html, and an empty url for any other page, such as
            // /page/2.html in the SuperParse test.
            if (session.getUri().equals("/jx")) {
                String target = session.getParms().getOrDefault("url", "");
                String answer = target.endsWith("/page/1.html") ? url("/parsed.wav") : "";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\": 200, \"url\": \"" + answer + "\"}");
            }
            if (session.getUri().equals("/jxbad")) {
                // Always points to an address under /missing, which the branch below answers with
                // 404, so the first parser's result fails and the player has to fall back.
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\": 200, \"url\": \"" + url("/missing/parsed.wav") + "\"}");
            }
            if (session.getUri().equals("/hls/index.m3u8")) {
                // Three ten-second segments make 30 seconds, which the HLS test expects as "00:30"
                // and 30000 ms.
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n"
                        + "#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                        + "#EXTINF:10.0,\nseg0.mp3\n#EXTINF:10.0,\nseg1.mp3\n#EXTINF:10.0,\nseg2.mp3\n#EXT-X-ENDLIST\n");
            }
            if (session.getUri().startsWith("/hls/")) {
                // Every other path under /hls/ gets the same ten seconds of MP3, so seg0, seg1 and
                // seg2 are identical.
                return newFixedLengthResponse(Response.Status.OK, "audio/mpeg", new ByteArrayInputStream(mp3), mp3.length);
            }
            // Checked before the catch-all, so any path under /missing fails instead of returning
            // audio.
            if (session.getUri().startsWith("/missing")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
            }
            // Any other path, /page/1.html included, gets the WAV, which is why tests assert that
            // the page itself was never requested.
            return newFixedLengthResponse(Response.Status.OK, "audio/wav", new ByteArrayInputStream(wav), wav.length);
        }
    }

    /** A CMS site whose only video (id 901) has the given play line; home is opened so the config is loaded. */
    private void site(String playFrom, String playUrl) throws Exception {
        site(playFrom, playUrl, null);
    }

    private void site(String playFrom, String playUrl, String config) throws Exception {
        // A null config leaves site901's own config in place.
        servers.add(site901(tmp.newFolder(), playFrom, playUrl, config));
    }

    /** The last player built by playFromDetail, to end its lifecycle. */
    private ActivityController<PlayActivity> playerController;

    /** Detail of video 901 as the navigator opens it; its play button starts the player; the player is built. */
    private PlayActivity playFromDetail() throws Exception {
        // Keeps the controller so a test can drive the player's lifecycle to its end, as the HLS
        // test does.
        playerController = TestSupport.playFromDetail();
        return playerController.get();
    }

    private static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    /** The ExoPlayer the stand-in's media player hands on to. */
    private static ExoPlayer exo(MyVideoView view) {
        try {
            // Reads the private field mInternalPlayer of the player held by the view's media
            // player. It only works while that player is an IjkExo2MediaPlayer, and any failure
            // becomes an AssertionError that carries the cause.
            return (ExoPlayer) field(IjkExo2MediaPlayer.class, view.getMediaPlayer().getMediaPlayer(), "mInternalPlayer");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The progress the player stored for video 901 of the stand-in site, 0 when none. */
    private static long storedProgress() {
        for (Object key : PreferenceStore.instance.getCachedValues().keySet()) {
            // Returns the first cached key with this prefix; the rest of the key is not matched.
            if (key.toString().startsWith("vod_progress_stub_cms|901|")) return PreferenceStore.instance.getLong(key.toString());
        }
        return 0;
    }

    private static void waitPlaying(String what, MyVideoView view) throws InterruptedException {
        // The failure message includes the state at the time of failure.
        waitFor(() -> what + " (state " + view.getPlayState() + ")", () -> view.getPlayState() == 3);
    }

    @Test
    public void anEpisodeFromDetailPlaysAndTheNextFollows() throws Exception {
        media = new MediaServer();
        // A play line lists episodes separated by '#', each written as name$url.
        site("local", "第1集$" + media.url("/ep1.wav") + "#第2集$" + media.url("/ep2.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("first episode plays", view);
        assertTrue(media.asked.contains("/ep1.wav"));

        // The picture-in-picture controls: play/pause, then next.
        player.sendBroadcast(new Intent("VOD_CONTROL").setPackage(player.getPackageName())
                .putExtra("action", PlayActivity.BROADCAST_ACTION_PLAYPAUSE));
        waitFor("paused by the play/pause control", () -> view.getPlayState() == 4);
        player.sendBroadcast(new Intent("VOD_CONTROL").setPackage(player.getPackageName())
                .putExtra("action", PlayActivity.BROADCAST_ACTION_NEXT));
        // NEXT requests the second episode's address from the server before it starts playing.
        waitFor("second episode asked for", () -> media.asked.contains("/ep2.wav"));
        waitPlaying("second episode plays", view);
    }

    @Test
    public void theEpisodePickerPlaysThePickedEpisode() throws Exception {
        media = new MediaServer();
        site("local", "第1集$" + media.url("/ep1.wav") + "#第2集$" + media.url("/ep2.wav") + "#第3集$" + media.url("/ep3.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("first episode plays", view);

        player.findViewById(R.id.play_episode).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.draradex.kotlin.feature.play.ui.PlayEpisodeDialog && dialog.isShowing());
        View episodes = dialog.getWindow().getDecorView();
        waitFor("episodes listed", () -> textView(episodes, "第3集") != null);
        clickItem(episodes, "第3集");
        // Picking an episode closes the picker at once, without waiting on the looper.
        assertTrue("picker closed", !dialog.isShowing());
        waitFor("third episode asked for", () -> media.asked.contains("/ep3.wav"));
        waitPlaying("third episode plays", view);
        // The second episode was never requested, so the picker jumped straight to the third.
        assertTrue("not the next one", !media.asked.contains("/ep2.wav"));

        // Reversed, the list plays on from the same episode: after 第3集 comes 第2集.
        player.findViewById(R.id.play_episode).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog reversing = ShadowDialog.getLatestDialog();
        reversing.findViewById(R.id.btnReverse).performClick();
        reversing.dismiss();
        player.sendBroadcast(new Intent("VOD_CONTROL").setPackage(player.getPackageName())
                .putExtra("action", PlayActivity.BROADCAST_ACTION_NEXT));
        waitFor("the episode after it in the reversed list", () -> media.asked.contains("/ep2.wav"));
    }

    @Test
    public void aLineOfTheConfigsFlagsIsResolvedThroughTheJsonParser() throws Exception {
        media = new MediaServer();
        // The flags list marks the vipline line as one whose address must be parsed, and the one
        // parser is type 1, the JSON kind, whose url ends in "url=" so the page address can follow
        // it.
        site("vipline", "正片$" + media.url("/page/1.html"), "{\"sites\": [{\"key\": \"stub_cms\", \"name\": \"站\", \"type\": 1,"
                + " \"api\": \"{{base}}/api.php/provide/vod/\"}], \"flags\": [\"vipline\"],"
                + " \"parses\": [{\"name\": \"本地解析\", \"type\": 1, \"url\": \"" + media.url("/jx?url=") + "\"}]}");
        MyVideoView view = playFromDetail().findViewById(R.id.mVideoView);
        waitPlaying("parsed address plays", view);
        assertTrue(media.asked.contains("/jx"));
        assertTrue(media.asked.contains("/parsed.wav"));
        // The catch-all would have served the page as a WAV, so its absence shows that only the
        // parsed address was played.
        assertTrue("the page itself is not played", !media.asked.contains("/page/1.html"));
    }

    @Test
    public void aMissingMediaFileShowsThePlayersError() throws Exception {
        media = new MediaServer();
        site("local", "正片$" + media.url("/missing/ep.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        // The /missing path returns 404, so playback cannot start.
        waitFor("media asked for", () -> media.asked.contains("/missing/ep.wav"));
        waitFor(() -> "error shown (state " + view.getPlayState() + ")",
                () -> player.findViewById(R.id.play_load_error).getVisibility() == View.VISIBLE);
        // The view never reached the playing state.
        assertTrue(view.getPlayState() != 3);
    }

    @Test
    public void anHlsEpisodeSeeksPausesAndResumesFromHistory() throws Exception {
        media = new MediaServer();
        site("local", "第1集$" + media.url("/hls/index.m3u8"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("stream plays", view);
        // A segment request shows the playlist was followed to its media, not just fetched.
        assertTrue(media.asked.contains("/hls/seg0.mp3"));
        TextView total = player.findViewById(R.id.total_time);
        waitFor(() -> "playlist's duration shown (" + total.getText() + ")", () -> "00:30".equals(total.getText().toString()));
        assertEquals(30000, view.getDuration());

        // Right on the D-pad skips ten seconds ahead; the centre key pauses.
        long before = view.getCurrentPosition();
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> "seeked ahead (" + view.getCurrentPosition() + ")", () -> view.getCurrentPosition() >= before + 9000);
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // Checks both the view's pause state and ExoPlayer's playWhenReady, so a paused label over
        // a running player would fail.
        waitFor("paused", () -> view.getPlayState() == 4 && !exo(view).getPlayWhenReady());
        long paused = view.getCurrentPosition();
        // Advances the main looper two seconds; the unchanged position shows that the pause held.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(paused, view.getCurrentPosition());

        // Leaving keeps the position and the record in history.
        player.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(player.isFinishing());
        // Stopping and destroying the built player runs the lifecycle steps after which the
        // position is expected in the store.
        playerController.pause().stop().destroy();
        // Within one second of the paused position.
        waitFor(() -> "position stored (" + storedProgress() + ")", () -> Math.abs(storedProgress() - paused) < 1000);
        VodRepository repository = (VodRepository) component().slot14.get();
        // The record is written by a job of its own, after the position.
        VodInfo record = null;
        // Up to 100 tries 50 ms apart, about five seconds; runBlocking calls the suspend
        // getVodInfo from Java by passing its continuation.
        for (int i = 0; i < 100 && record == null; i++) {
            if (i > 0) Thread.sleep(50);
            record = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.getVodInfo("stub_cms", "901", cont));
        }
        assertNotNull("in history", record);

        // Playing it again starts where it was left.
        long stored = storedProgress();
        // playFromDetail replaces playerController with the new player's controller.
        MyVideoView again = playFromDetail().findViewById(R.id.mVideoView);
        waitPlaying("plays again", again);
        // Allows the playback to start up to 500 ms before the stored position.
        assertTrue("resumed at " + again.getCurrentPosition() + " of " + stored, again.getCurrentPosition() >= stored - 500);
    }

    /** Robolectric's WebView loads nothing; this one also keeps each WebView that was given a page. */
    @Implements(WebView.class)
    public static class PageRecordingWebView extends ShadowWebView {
        /**
         * Static, so the test can reach WebViews created inside the player; synchronized because
         * entries can be added off the test thread.
         */
        static final List<WebView> loaded = Collections.synchronizedList(new ArrayList<>());
        @RealObject
        WebView real;

        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // Records the WebView after the base shadow has taken the URL, so getUrl returns it.
            loaded.add(real);
        }

        @Implementation
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            super.loadUrl(url, headers);
            // The overload with headers records as well, so either way of loading a page is
            // caught.
            loaded.add(real);
        }
    }

    /** The request a page in [view] makes for [url], as the WebView hands it to the page's client. */
    private static void pageRequests(WebView view, String url) {
        // Models a GET for a sub-resource, not the main frame, with the page's own address as
        // Referer.
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return Collections.singletonMap("Referer", view.getUrl()); }
        };
        // A non-null response means the page's client recognised the request as the video and took
        // it.
        WebResourceResponse answer = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
        assertNotNull("the video request is caught", answer);
    }

    // SuperParse (type 4): the JSON parsers are asked while each web parser's page is sniffed in a WebView. Here
    // the JSON parser finds nothing; the page's video request, made by the test as Robolectric's WebView loads
    // nothing, is caught and played.
    @Test
    @Config(shadows = PageRecordingWebView.class)
    public void superParseAsksTheJsonParsersAndSniffsTheWebParsersPage() throws Exception {
        media = new MediaServer();
        // Three parsers: type 4 SuperParse, the JSON parser (which returns an empty url for
        // /page/2.html), and a type 0 web parser whose page is opened in a WebView.
        site("vipline", "正片$" + media.url("/page/2.html"), "{\"sites\": [{\"key\": \"stub_cms\", \"name\": \"站\", \"type\": 1,"
                + " \"api\": \"{{base}}/api.php/provide/vod/\"}], \"flags\": [\"vipline\"],"
                + " \"parses\": [{\"name\": \"超级解析\", \"type\": 4, \"url\": \"SuperParse\"},"
                + " {\"name\": \"本地解析\", \"type\": 1, \"url\": \"" + media.url("/jx?url=") + "\"},"
                + " {\"name\": \"网页解析\", \"type\": 0, \"url\": \"" + media.url("/web?url=") + "\"}]}");
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitFor("web parser's page loaded in a WebView", () -> !PageRecordingWebView.loaded.isEmpty());
        WebView page = PageRecordingWebView.loaded.get(0);
        // The web parser's page is its url with the episode's page address URL-encoded and
        // appended.
        assertEquals(media.url("/web?url=") + java.net.URLEncoder.encode(media.url("/page/2.html"), "UTF-8"), page.getUrl());
        assertEquals("超级解析中", ((TextView) player.findViewById(R.id.play_load_tip)).getText().toString());
        waitFor("JSON parser asked", () -> media.asked.contains("/jx"));

        // Makes the page request the HLS playlist, which the client must catch and hand to the
        // player.
        pageRequests(page, media.url("/hls/index.m3u8"));
        waitPlaying("sniffed stream plays", view);
        assertTrue(media.asked.contains("/hls/seg0.mp3"));
        assertTrue("the page itself is not played", !media.asked.contains("/page/2.html"));
    }

    @Test
    public void aBadAddressFallsBackToTheNextParsersAddress() throws Exception {
        media = new MediaServer();
        // The bad parser comes first and the working one second, so playback is only reached
        // through the fallback.
        site("vipline", "正片$" + media.url("/page/1.html"), "{\"sites\": [{\"key\": \"stub_cms\", \"name\": \"站\", \"type\": 1,"
                + " \"api\": \"{{base}}/api.php/provide/vod/\"}], \"flags\": [\"vipline\"],"
                + " \"parses\": [{\"name\": \"坏解析\", \"type\": 1, \"url\": \"" + media.url("/jxbad?url=") + "\"},"
                + " {\"name\": \"本地解析\", \"type\": 1, \"url\": \"" + media.url("/jx?url=") + "\"}]}");
        MyVideoView view = playFromDetail().findViewById(R.id.mVideoView);
        // The first parser's address is tried, and answered with 404, before the second one is
        // used.
        waitFor("first parser's address tried", () -> media.asked.contains("/missing/parsed.wav"));
        waitPlaying("second parser's address plays", view);
        assertTrue(media.asked.contains("/parsed.wav"));
    }

    @Test
    public void theSpeedAndPlayerMenusChangeThePlayer() throws Exception {
        media = new MediaServer();
        site("local", "正片$" + media.url("/ep.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("plays", view);

        player.findViewById(R.id.play_speed).performClick();
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(speeds.isShowing());
        // Picking x2.0 sets ExoPlayer's speed to 2.0, and the button's label shows two decimals,
        // "x2.00".
        clickItem(speeds.getContentView(), "x2.0");
        assertEquals(2.0f, exo(view).getPlaybackParameters().speed, 0.001f);
        assertEquals("x2.00", ((TextView) player.findViewById(R.id.play_speed_txt)).getText().toString());

        // The system player (android.media.MediaPlayer) is picked in the player dialog.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        player.findViewById(R.id.play_player).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("players listed", () -> textView(dialog, "系统") != null);
        clickItem(dialog, "系统");
        // The view's media player is replaced by SystemPlayerManager, and the new player must also
        // reach state 3.
        waitFor("system player plays", () -> view.getMediaPlayer() instanceof SystemPlayerManager && view.getPlayState() == 3);
        assertEquals("系统", ((TextView) player.findViewById(R.id.play_player_txt)).getText().toString());
    }

    @Test
    public void theScaleOrientationDisplayAndAudioTrackMenusActOnThePlayer() throws Exception {
        media = new MediaServer();
        site("local", "正片$" + media.url("/ep.wav"));
        PlayActivity player = playFromDetail();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        waitPlaying("plays", view);

        // Scale: a press takes the next ratio, shown on the button, set as the render's show type and stored.
        player.findViewById(R.id.play_scale).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("16:9", ((TextView) player.findViewById(R.id.play_scale_txt)).getText().toString());
        assertEquals(1, GSYVideoType.getShowType());
        waitFor("scale stored", () -> Integer.valueOf(1).equals(PreferenceStore.instance.getCachedValues().get("play_scale")));

        // Orientation: landscape first, then portrait, which hides the landscape-only buttons.
        View turn = player.findViewById(R.id.landscape_portrait);
        // The first press requests landscape and the second portrait.
        turn.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        turn.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.play_scale).getVisibility());

        // Screen display: ticking the net speed stores it and shows the speed at the top right.
        player.findViewById(R.id.screen_display).performClick();
        PopupWindow display = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The item is matched by its full listed text, which begins with U+3000 and a space before
        // the net-speed label.
        clickItem(display.getContentView(), "\u3000 " + player.getString(R.string.screen_display_net_speed));
        assertTrue(PreferenceStore.instance.getBoolean("screen_display_net_speed", false));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_play_load_net_speed_right_top).getVisibility());

        // Audio track: the WAV's one track is listed; picking it sets it as ExoPlayer's audio override.
        player.findViewById(R.id.play_audio).performClick();
        ShadowLooper.idleMainLooper();
        View tracks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("tracks listed", () -> textView(tracks, "音轨 1") != null);
        // No overrides exist before the pick; afterwards there is exactly one, and it is for the
        // audio track type.
        assertTrue(exo(view).getTrackSelectionParameters().overrides.isEmpty());
        clickItem(tracks, "音轨 1");
        assertEquals(1, exo(view).getTrackSelectionParameters().overrides.size());
        assertEquals(C.TRACK_TYPE_AUDIO, exo(view).getTrackSelectionParameters().overrides.keySet().iterator().next().type);
    }

    @Test
    public void magnetAndJianpianAddressesEndInTheirPlayErrors() throws Exception {
        // No MediaServer is started: both addresses end in play errors before any media request,
        // one for each address scheme.
        site("p2p", "第1集$magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567#第2集$tvbox-xg:ftp%3A%2F%2Fa.gbl.114s.com%2Fv.mp4");
        PlayActivity player = playFromDetail();
        TextView tip = player.findViewById(R.id.play_load_tip);
        View error = player.findViewById(R.id.play_load_error);
        waitFor(() -> "Thunder error shown (" + tip.getText() + ")", () -> error.getVisibility() == View.VISIBLE
                && player.getString(R.string.play_err_thunder).equals(tip.getText().toString()));
        // NEXT moves to the second episode, whose error replaces the first one's in the same tip
        // view.
        player.sendBroadcast(new Intent("VOD_CONTROL").setPackage(player.getPackageName())
                .putExtra("action", PlayActivity.BROADCAST_ACTION_NEXT));
        waitFor(() -> "Jianpian error shown (" + tip.getText() + ")", () -> error.getVisibility() == View.VISIBLE
                && player.getString(R.string.play_err_jianpian).equals(tip.getText().toString()));
    }

    @Test
    public void anInstalledExternalPlayerPickedInTheMenuIsStartedByItsIntent() throws Exception {
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        Application app = RuntimeEnvironment.getApplication();
        // Installing the package in Robolectric's package manager is what lets the player dialog
        // list it.
        shadowOf(app.getPackageManager()).installPackage(mx);
        media = new MediaServer();
        site("local", "正片$" + media.url("/ep.wav"));
        PlayActivity player = playFromDetail();
        waitPlaying("plays", player.findViewById(R.id.mVideoView));

        player.findViewById(R.id.play_player).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("MX listed", () -> textView(dialog, "MX") != null);
        clickItem(dialog, "MX");
        // Peeks first so that waitFor can poll without consuming the intent, then takes it to
        // check.
        waitFor("MX started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.mxtech.videoplayer.ad", started.getPackage());
        // The external player is started with ACTION_VIEW, its package set, and the episode's
        // address as the data.
        assertEquals(media.url("/ep.wav"), started.getDataString());
    }

    /** Ten seconds of silent MPEG-2 Layer III, 16 kHz mono at 8 kbit/s: 36-byte frames of 36 ms. */
    private static byte[] mp3() {
        // 10000 / 36 is 277 in integer division, plus 1 makes 278 frames of 36 ms, or 10008 ms in
        // 10008 bytes; only the first four bytes of each frame are set and the rest stay zero.
        int frames = 10000 / 36 + 1;
        byte[] bytes = new byte[frames * 36];
        for (int i = 0; i < frames; i++) {
            bytes[i * 36] = (byte) 0xFF;
            bytes[i * 36 + 1] = (byte) 0xF3;
            bytes[i * 36 + 2] = (byte) 0x18;
            bytes[i * 36 + 3] = (byte) 0xC0;
        }
        return bytes;
    }
}
