package com.draradex.kotlin.core.server;

import static com.draradex.kotlin.TestSupport.controlManager;
import static com.draradex.kotlin.TestSupport.count;
import static com.draradex.kotlin.TestSupport.item;
import static com.draradex.kotlin.TestSupport.site901;
import static com.draradex.kotlin.TestSupport.text;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.wav;

import com.draradex.kotlin.TestSupport;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.server.cast.CastBridge;
import com.draradex.kotlin.core.server.cast.discovery.DeviceDiscovery;
import com.draradex.kotlin.core.server.cast.model.CastData;
import com.draradex.kotlin.core.server.cast.model.CastDevice;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.play.ui.PlayActivity;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import unnamed.AppNavigatorImpl;
import unnamed.DispatchRunnable;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Cast out, this box as cast target, background play, and the push: the sender's
// discovery and the receiving box's servers are the app's own, on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * Gives each test fresh directories for the stub site's files, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stub CMS servers started through site(), stopped after each test.
     */
    private final List<CmsServer> servers = new ArrayList<>();
    /**
     * Media server, set only by the tests that stream a WAV; null otherwise, which stopServers
     * checks.
     */
    private NanoHTTPD media;

    /**
     * The cast receiver and the push server listen on the fixed ports CAST_PORT and DEFAULT_PORT.
     * They are stopped here so the next test's app can bind those ports again.
     */
    @After
    public void stopServers() {
        for (CmsServer server : servers) server.stop();
        if (media != null) media.stop();
        Application app = RuntimeEnvironment.getApplication();
        CastBridge.getInstance(app).stopCastServer();
        controlManager().stopServer();
    }

    /** The active network's address is 127.0.0.2/30, so the LAN scan asks 127.0.0.1 only; the app's receiver is up. */
    private static void onLoopbackLan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("127.0.0.2"), 30));
        // The properties are attached to the active network, since that is the network whose link
        // the app reads.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);
        receiverUp();
    }

    /**
     * The app starts its cast receiver two seconds after it starts (cast_enable is on by default). Its port is fixed,
     * so while another app process on this machine (a test run elsewhere) holds it, the app's start is tried again.
     */
    private static void receiverUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CastBridge bridge = CastBridge.getInstance(app);
        // There are up to 4799 rounds of 25 ms sleep, about two minutes of wall time. Every 400th
        // round, about every ten seconds, the app's start task is run again on a new thread in
        // case the port was busy.
        for (int i = 1; i < 4800 && !bridge.isCastServerRunning(); i++) {
            if (i % 400 == 0) new Thread(new DispatchRunnable(app, new Handler(Looper.getMainLooper()), 14)).start();
            Thread.sleep(25);
            // Idling the main looper lets the receiver start that the app posts two seconds after
            // launch actually run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("the cast receiver started with the app (port " + CastBridge.CAST_PORT + " free)", bridge.isCastServerRunning());
    }

    /** A CMS site whose only video (id 901, 本地片) has the given play line; home loads the config and starts the local server. */
    private void site(String playUrl) throws Exception {
        // The server is recorded so stopServers shuts it down even when the test fails.
        servers.add(site901(tmp.newFolder(), "local", playUrl, null));
    }

    /**
     * Opens detail for video 901 of stub_cms through the app's navigator and builds the activity
     * from the intent it recorded. It returns once the title shows 本地片, so the caller sees detail
     * after its data has loaded.
     */
    private static DetailActivity detail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppNavigatorImpl().openDetail(app, "901", "stub_cms", null);
        // getNextStartedActivity takes the intent the navigator queued; Robolectric does not
        // launch it by itself.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("detail loaded", () -> "本地片".equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        return detail;
    }

    /** Detail's play button starts the player, which plays until past one second. */
    private static ActivityController<PlayActivity> playFromDetail() throws Exception {
        ActivityController<PlayActivity> player = TestSupport.playFromDetail();
        MyVideoView view = player.get().findViewById(R.id.mVideoView);
        // The message is a supplier so a timeout reports the current state. Requiring more than
        // 1000 ms of playback gives the cast test a real position to compare against.
        waitFor(() -> "plays (state " + view.getPlayState() + ")", () -> view.getPlayState() == 3 && view.getCurrentPosition() > 1000);
        return player;
    }

    /**
     * Covers the whole cast. The sender finds the box, sends the URL and position, the box opens
     * its player there, and the bridge's pause, seek, resume and stop then control that player.
     */
    @Test
    public void aCastFromThePlayerMenuOpensThePlayerAtThatUrlAndPositionOnTheFoundBox() throws Exception {
        // The media server binds an ephemeral port, so the URL is built from the port it actually
        // got.
        media = new MediaServer();
        String url = "http://127.0.0.1:" + media.getListeningPort() + "/film.wav";
        // The play line holds an episode name before '$' and the URL after it.
        site("正片$" + url);
        onLoopbackLan();
        PlayActivity sender = playFromDetail().get();
        MyVideoView senderView = sender.findViewById(R.id.mVideoView);

        sender.findViewById(R.id.play_cast).performClick();
        // The position is read right after the cast click; it is the reference the sent position
        // is checked against.
        long pausedAt = senderView.getCurrentPosition();
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor("the receiving box found", () -> count(devices) == 1);
        assertEquals("127.0.0.1:" + CastBridge.CAST_PORT, text(item(devices, 0), R.id.tvDeviceIp));
        item(devices, 0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] received = new Intent[1];
        // Once received[0] is set, the || short-circuits, so later polls stop taking further
        // intents from the queue.
        waitFor("the receiving box starts its player", () -> received[0] != null || (received[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PlayActivity.class.getName(), received[0].getComponent().getClassName());
        assertEquals(url, received[0].getStringExtra("url"));
        long position = received[0].getLongExtra("position", -1);
        // The check needs real playback and a position within 500 ms of the click. Paused at 1300
        // with 1450 sent passes; 1900 sent would fail.
        assertTrue("sent " + position + ", paused at " + pausedAt, pausedAt > 1000 && Math.abs(position - pausedAt) < 500);
        assertTrue("the receiving box says what it casts", ShadowToast.showedToast(app.getString(R.string.toast_cast_received, "本地片")));

        // The receiving box's player is built by hand from the captured intent, because the shadow
        // only recorded the start.
        PlayActivity receiver = Robolectric.buildActivity(PlayActivity.class, received[0]).setup().get();
        MyVideoView view = receiver.findViewById(R.id.mVideoView);
        waitFor(() -> "plays from the position (" + view.getCurrentPosition() + ")", () -> view.getPlayState() == 3 && view.getCurrentPosition() >= position);

        // A device record for the local receiver, so the bridge's control calls reach the player
        // just opened.
        CastDevice box = new CastDevice("box", "box", "127.0.0.1", CastBridge.CAST_PORT, CastDevice.DeviceType.TVBOX);
        CastBridge bridge = CastBridge.getInstance(app);
        bridge.pause(box, null);
        waitFor("the cast's pause pauses the player", () -> view.getPlayState() == 4);
        bridge.seek(box, 120000L, null);
        // The check works in whole seconds, so any position from 120000 to 120999 ms counts as the
        // seek having landed.
        waitFor("the cast's seek moves the paused player", () -> view.getCurrentPosition() / 1000 == 120);
        bridge.resume(box, null);
        // A position past 120000 shows playback went on from the seek point rather than
        // restarting.
        waitFor("the cast's resume plays on", () -> view.getPlayState() == 3 && view.getCurrentPosition() > 120000);
        bridge.stop(box, null);
        waitFor("the cast's stop closes the player", receiver::isFinishing);
    }

    /**
     * Sets a device name through the settings screens and checks that a fresh discovery reports
     * the box under that name.
     */
    @Test
    public void theNameSetInCastSettingsIsTheOneDiscovered() throws Exception {
        onLoopbackLan();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.llCast).performClick();
        // Each click opens a new dialog, so the latest dialog is taken again at each step: first
        // the cast settings, then the name input.
        ShadowDialog.getLatestDialog().findViewById(R.id.llCastName).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.input_cast_name)).setText("客厅");
        name.findViewById(R.id.btn_cast_name_ok).performClick();
        // The test polls the stored preference instead of assuming the OK click has already
        // written it.
        waitFor("name stored", () -> "客厅".equals(PreferenceStore.instance.getString("cast_device_name", "")));

        List<String> found = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Errors are added to the same list and also end the wait, so a failed scan shows up in
        // the final assertion instead of as a timeout.
        new DeviceDiscovery(app).startDiscovery(new DeviceDiscovery.DeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(CastDevice device) {
                found.add(device.getName() + "@" + device.getHostAddress());
            }

            @Override
            public void onDiscoveryComplete() {
                done[0] = true;
            }

            @Override
            public void onDiscoveryError(String error) {
                found.add(error);
                done[0] = true;
            }
        });
        waitFor("scan complete", () -> done[0]);
        assertEquals(Collections.singletonList("客厅@127.0.0.1"), found);
    }

    /**
     * With background play on, leaving the player starts PlayService. The test checks that its
     * notification keeps playback going, that the middle action pauses it, and that destroying the
     * player stops the service.
     */
    @Test
    public void leavingThePlayerWithBackgroundPlayShowsTheNotificationWhosePlayPausePauses() throws Exception {
        media = new MediaServer();
        site("正片$http://127.0.0.1:" + media.getListeningPort() + "/film.wav");
        // The type is set before the player opens, so leaving the player takes the background
        // path.
        PreferenceStore.instance.saveValueAsync(1, "background_play_type");
        ActivityController<PlayActivity> player = playFromDetail();
        MyVideoView view = player.get().findViewById(R.id.mVideoView);
        Application app = RuntimeEnvironment.getApplication();

        // Pausing and then stopping the activity is the same sequence as leaving it.
        player.pause().stop();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("leaving starts the play service", start);
        // The shadow only records startService, so the service is built from that intent and given
        // one start command (flags 0, start id 1).
        PlayService service = Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("本地片", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification has three actions. Index 1 is the play-pause action sent below.
        assertEquals(3, notification.actions.length);
        assertEquals("still playing in the background", 3, view.getPlayState());

        notification.actions[1].actionIntent.send();
        // The player object from the stopped activity is still observed, so its state shows what
        // the notification did.
        waitFor("the notification's play-pause paused the player", () -> view.getPlayState() == 4);

        // Destroying the player is expected to record a stop of PlayService, checked by class
        // name.
        player.destroy();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("closing the player stops the service", stopped);
        assertEquals(PlayService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * Covers push: detail finds this box's push server on loopback, sends the video, and the box's
     * mirror handling opens detail for the same id and site.
     */
    @Test
    public void pushFromDetailFindsTheBoxOnLoopbackAndItsMirrorOpensDetailThere() throws Exception {
        // The play URL on port 1 is never fetched here; only the detail is pushed.
        site("正片$http://127.0.0.1:1/film.wav");
        onLoopbackLan();
        ControlManager control = controlManager();
        // As for the cast port: home starts the server again while another process on this machine holds the push port.
        for (int i = 1; i < 4800 && control.currentPort() != ControlManager.DEFAULT_PORT; i++) {
            if (i % 400 == 0) {
                control.stopServer();
                control.startServer();
            }
            Thread.sleep(25);
        }
        assertEquals("this box's local server holds the push port", ControlManager.DEFAULT_PORT, control.currentPort());
        DetailActivity detail = detail();

        detail.findViewById(R.id.tvPush).performClick();
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor("the box found", () -> count(devices) == 1);
        // The device row shows the push port, not the cast port, so this box was found through its
        // push server.
        assertEquals("127.0.0.1:" + ControlManager.DEFAULT_PORT, text(item(devices, 0), R.id.tvDeviceIp));
        item(devices, 0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] opened = new Intent[1];
        // Same short-circuit as in the cast test, so only the first started activity is taken.
        waitFor("the mirror opens detail", () -> opened[0] != null || (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("901", opened[0].getStringExtra("id"));
        assertEquals("stub_cms", opened[0].getStringExtra("sourceKey"));
        // The sender's success toast may come after the box's start, so the test waits for it
        // separately.
        waitFor("push reported", () -> detail.getString(R.string.push_success).equals(ShadowToast.getTextOfLatestToast()));
        // Building the pushed intent shows that the box can load and display the video from those
        // extras.
        DetailActivity there = Robolectric.buildActivity(DetailActivity.class, opened[0]).setup().get();
        waitFor("the pushed video shown", () -> "本地片".equals(((TextView) there.findViewById(R.id.tvName)).getText().toString()));
    }

    /**
     * Without a LAN address the scan reports an error and never asks anyone. Casting data with no
     * URL is answered with an error, and the box opens nothing.
     */
    @Test
    public void withoutALanAddressNoScanRunsAndACastWithoutAUrlIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is up but onLoopbackLan is not called, so the active network has no address
        // to scan.
        receiverUp();
        List<String> outcome = new ArrayList<>();
        new DeviceDiscovery(app).startDiscovery(new DeviceDiscovery.DeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(CastDevice device) {
                outcome.add("found");
            }

            @Override
            public void onDiscoveryComplete() {
                outcome.add("complete");
            }

            @Override
            public void onDiscoveryError(String error) {
                outcome.add(error);
            }
        });
        CastDevice box = new CastDevice("box", "box", "127.0.0.1", CastBridge.CAST_PORT, CastDevice.DeviceType.TVBOX);
        // An empty CastData carries no URL, so the box's refusal comes back through onError.
        CastBridge.getInstance(app).play(box, new CastData(), new CastBridge.CastCallback() {
            @Override
            public void onSuccess() {
                outcome.add("played");
            }

            @Override
            public void onError(String message) {
                outcome.add(message);
            }
        });
        // The two callbacks can arrive in either order, so the test waits for two entries and
        // checks with contains.
        waitFor("both answered", () -> outcome.size() == 2);
        assertTrue(outcome.toString(), outcome.contains(app.getString(R.string.cast_no_lan)) && outcome.contains("cast play failed"));
        // A null next activity shows the refused cast did not open a player.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Serves the WAV at any path. */
    static final class MediaServer extends NanoHTTPD {
        /**
         * The WAV is built once; each response wraps it in a new stream, so every request reads it
         * from the start.
         */
        final byte[] wav = wav(300);

        MediaServer() throws IOException {
            // Port 0 takes a free port; the true argument runs the server's threads as daemons.
            super("127.0.0.1", 0);
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return newFixedLengthResponse(Response.Status.OK, "audio/wav", new ByteArrayInputStream(wav), wav.length);
        }
    }

}
