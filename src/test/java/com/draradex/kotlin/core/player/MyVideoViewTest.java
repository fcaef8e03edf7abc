/*
 * Checks under Robolectric that MyVideoView, given a file URI for a short WAV it writes itself,
 * reaches the prepared state through its player. The prepared and error listeners record what
 * happened in one-element arrays. A polling loop then pumps the main looper until one of them
 * fires or fifteen seconds pass, and the view must finish in play state 3 with a media player
 * attached.
 */
package com.draradex.kotlin.core.player;

import static com.draradex.kotlin.TestSupport.wav;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The play job's engine: the player view hands a local file to its player manager (ExoPlayer) and reaches prepared.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyVideoViewTest {
    @Test
    public void localFileIsPreparedThroughThePlayerManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyVideoView view = new MyVideoView(app);
        // These are one-element arrays because the lambdas may only capture effectively final
        // locals, while the array slots can still be written.
        boolean[] prepared = {false};
        int[] error = {0};
        view.setOnPreparedListener(() -> {
            prepared[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        view.setOnErrorListener((what, extra) -> {
            // An error whose what is 0 is stored as -1, so it still ends the wait loop, which
            // reads 0 as "no error yet".
            error[0] = what == 0 ? -1 : what;
            return kotlin.Unit.INSTANCE;
        });
        File tone = new File(app.getCacheDir(), "tone.wav");
        Files.write(tone.toPath(), wav(2));
        view.setUrl(Uri.fromFile(tone).toString());
        view.startPlayLogic();
        long end = System.currentTimeMillis() + 15000;
        // Listener callbacks posted to the main looper run only when the shadow looper is idled.
        // The short sleep gives the player's own threads time to work between idles.
        while (!prepared[0] && error[0] == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The message carries the error code, so a failure shows whether the wait timed out (0) or
        // the player reported an error.
        assertTrue("prepared (error " + error[0] + ")", prepared[0]);
        assertNotNull(view.getMediaPlayer());
        assertEquals(3, view.getPlayState());
        view.release();
    }
}
