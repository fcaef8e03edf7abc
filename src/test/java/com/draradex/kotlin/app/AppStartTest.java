/*
 * Runs the app under Robolectric and checks what a user sees at start-up. The package's launcher
 * intent opens the splash, the splash starts home, and home shows either the empty state or the
 * site name from the saved API URL. launchHome and siteName hold the steps the tests share.
 * launchHome drives splash to home through the shadowed application's queue of started activities,
 * and siteName polls the name view while advancing the main looper. Preferences go through the
 * shared PreferenceStore instance, so a value saved before launchHome is what home reads.
 */
package com.draradex.kotlin.app;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.splash.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cmsserver.CmsServer;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Application from the manifest, the launcher splash leading home, the home screen with and
// without a config, and preferences that a second store over the same files reads back.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Returns home only after asserting that the splash asked for it. The splash is built with the
     * launcher intent, so it gets what a real start would pass.
     */
    private static HomeActivity launchHome(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Two seconds of main-looper time let delayed work posted by the splash run before its
        // started activity is read. Robolectric's looper does not advance by itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /**
     * Polls up to 100 rounds of a 50 ms real sleep plus 50 ms of looper time, so background
     * loading can post its result. It returns whatever the view shows at the end, so on timeout
     * the caller's assertEquals reports the actual text.
     */
    private static String siteName(HomeActivity home, String waitFor) throws InterruptedException {
        TextView name = home.findViewById(R.id.tvName);
        for (int i = 0; i < 100 && !waitFor.contentEquals(name.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return name.getText().toString();
    }

    @Test
    public void withoutConfigHomeShowsTheEmptyState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TvBoxApp);
        // On a fresh start the store is expected to hold 1 for home_rec before home is ever
        // launched.
        assertEquals(1, PreferenceStore.instance.getInt("home_rec", 0));
        HomeActivity home = launchHome(app);
        String empty = app.getString(R.string.hm_no_source);
        assertEquals(empty, siteName(home, empty));
    }

    @Test
    public void configFromApiUrlGivesTheHomeSite() throws Exception {
        // Port 0 lets the server take a free port, and configUrl points at it. The finally block
        // stops the server even when an assertion fails.
        CmsServer cms = CmsServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Saved before launching, so home reads this config URL when it starts.
            PreferenceStore.instance.saveValueAsync(cms.configUrl(), "api_url");
            HomeActivity home = launchHome(app);
            assertEquals("本地测试站", siteName(home, "本地测试站"));
            androidx.recyclerview.widget.RecyclerView sorts = home.findViewById(R.id.mGridViewCategory);
            // Waits up to about 5 s for the category list to reach 4 entries: the home tab plus
            // the served site's three classes.
            for (int i = 0; i < 100 && sorts.getAdapter().getItemCount() < 4; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("the home tab and the site's three classes", 4, sorts.getAdapter().getItemCount());
        } finally {
            cms.stop();
        }
    }

    @Test
    public void preferencesWrittenAreReadByTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.instance.saveValueAsync(3, "theme_select");
        String stored = "";
        // Each round builds a new PreferenceStore over the app, as a next start would, until it
        // reads back 3. The first read may come before saveValueAsync has written.
        for (int i = 0; i < 100 && !"3".equals(stored); i++) {
            Thread.sleep(50);
            stored = String.valueOf(new PreferenceStore(app).getInt("theme_select", 0));
        }
        assertEquals("3", stored);
    }
}
