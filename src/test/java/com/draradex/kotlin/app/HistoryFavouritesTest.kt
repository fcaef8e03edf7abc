/*
 * Tests history, favourites and the new-episode check against a local CMS server; tests add
 * episodes by rewriting its videos.json. The repository, ApiConfig and VideoUpdateChecker are
 * taken from the app's generated component, so they are the same instances the screens use.
 * serveSite must run first: it writes the data, saves api_url, waits until the store reads it back
 * and loads the config, so stub_cms can be found. play saves a watch record as the player would
 * and advances the looper, so each later record has a later time. Screens are then built directly
 * or opened from home's buttons.
 */
package com.draradex.kotlin.app

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cmsserver.CmsServer
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.collect.ui.CollectActivity
import com.draradex.kotlin.feature.collect.ui.CollectAdapter
import com.draradex.kotlin.feature.detail.ui.DetailActivity
import com.draradex.kotlin.feature.history.ui.HistoryActivity
import com.draradex.kotlin.feature.history.ui.HistoryAdapter
import com.draradex.kotlin.feature.home.ui.HomeActivity
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.draradex.kotlin.TestSupport.laidOut
import com.draradex.kotlin.TestSupport.waitFor
import unnamed.AppNavigatorImpl
import unnamed.PreferenceStore
import unnamed.SettingsHolder
import unnamed.VideoUpdateChecker
import unnamed.VodRepository

// The history screen (newest first, delete one, clear all after confirming), the
// new-episode check against the stand-in CMS site (history and home marked), and favourites added from detail.
@RunWith(RobolectricTestRunner::class)
class HistoryFavouritesTest {
    /**
     * serveSite calls newFolder("site"), which needs a fresh folder for each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Nullable so a test can stop the server early, after which stopServer skips it.
     */
    private var server: CmsServer? = null
    /**
     * Set by serveSite; writeVideos needs it.
     */
    private lateinit var data: File

    @After
    fun stopServer() {
        server?.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as TvBoxApp
    /**
     * Each getter looks the component up again. It is cast to SettingsHolder, whose slot14, holder
     * and slot13 providers give the repository, config and checker.
     */
    private val component get() = app.generatedComponent() as SettingsHolder
    private val repository get() = component.slot14.get() as VodRepository
    private val apiConfig get() = component.holder.get() as ApiConfig
    private val checker get() = component.slot13.get() as VideoUpdateChecker

    private fun video(id: Int, name: String, episodes: Int): String {
        val urls = (1..episodes).joinToString("#") { "第${it}集\$http://127.0.0.1/$id/$it.m3u8" }
        return "{\"vod_id\": $id, \"vod_name\": \"$name\", \"type_id\": 1, \"type_name\": \"电影\", " +
            "\"vod_play_from\": \"stubflag\", \"vod_play_url\": \"$urls\"}"
    }

    private fun writeVideos(vararg videos: String) {
        // Replaces the whole file, so the server then serves the new episode counts.
        File(data, "videos.json").writeText(videos.joinToString(",", "[", "]"))
    }

    /** A stand-in site with two videos (201 with one episode, 202 with two), loaded as the app's config. */
    private fun serveSite() {
        data = tmp.newFolder("site")
        val stock = CmsServer.defaultDataDir()
        for (name in listOf("config.json", "categories.json")) File(stock, name).copyTo(File(data, name))
        writeVideos(video(201, "甲剧", 1), video(202, "乙剧", 2))
        server = CmsServer.start(0, data)
        PreferenceStore.instance.saveValueAsync(server!!.configUrl(), "api_url")
        // saveValueAsync returns before the write, and loadConfig below must already see the new
        // URL.
        waitFor("config loaded") { PreferenceStore.instance.getString("api_url", "") == server!!.configUrl() }
        // On failure the assertion message is ApiConfig.lastError.
        assertTrue(apiConfig.lastError, apiConfig.loadConfig(false))
    }

    /** What the player records after playing a video: its detail from the site, the line and episode watched. */
    private fun play(id: String) = runBlocking {
        // Blocks the test thread until the site's detail is fetched and the record saved.
        val source = apiConfig.getSource("stub_cms")!!
        val info = VodInfo().apply {
            // The detail comes from the running server, so the record holds the episodes served at
            // play time.
            video = apiConfig.cmsApi.detail(source, id)!!
            this.id = id
            sourceKey = "stub_cms"
            playFlag = "stubflag"
            playNote = "第1集"
        }
        repository.saveRecord("stub_cms", info)
        // Robolectric's clock (System.currentTimeMillis) moves only with the looper: the next play is later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Clicks a home button, asserts the class of the activity it started, and builds that
     * activity.
     */
    private fun <T : android.app.Activity> openFromHome(home: HomeActivity, button: Int, type: Class<T>): T {
        home.findViewById<View>(button).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * Presses the confirm button of the latest dialog, as used after a clear asks first.
     */
    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmOk).performClick()
    }

    @Test
    fun historyListsPlayedVideosNewestFirstDeletesOneAndClearsAfterConfirming() {
        serveSite()
        play("201")
        play("202")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val history = openFromHome(home, R.id.tvHistory, HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.mGridView)
        val adapter = list.adapter as HistoryAdapter
        waitFor("both played videos listed") { adapter.itemCount == 2 }
        // 202 was played a second later than 201, so it is listed first.
        assertEquals(listOf("乙剧", "甲剧"), adapter.data.map { it.name })

        // tvDelete switches the list to delete mode, so the next row click deletes instead of
        // opening.
        history.findViewById<View>(R.id.tvDelete).performClick()
        ShadowLooper.idleMainLooper()
        // laidOut gives the list a 1200 by 800 size, so row 0 has a view holder. Row 0 is 乙剧,
        // which leaves 甲剧.
        laidOut(list, 1200, 800).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("one deleted") { adapter.itemCount == 1 && runBlocking { repository.getRecentProgress(10) }.size == 1 }
        assertEquals("甲剧", runBlocking { repository.getRecentProgress(10) }.single().name)

        history.findViewById<View>(R.id.tvClear).performClick()
        ShadowLooper.idleMainLooper()
        // Nothing is cleared until the dialog is confirmed.
        assertEquals("clearing asks first", 1, adapter.itemCount)
        confirmLatestDialog()
        waitFor("all cleared") { adapter.itemCount == 0 && runBlocking { repository.getRecentProgress(10) }.isEmpty() }
    }

    @Test
    fun aNewEpisodeOnTheSiteMarksTheVideoOnHistoryAndHome() {
        serveSite()
        play("201")
        play("202")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val badge = home.findViewById<View>(R.id.tvHistoryBadge)
        // No mark is shown before any check has run.
        assertEquals(View.GONE, badge.visibility)

        // 201 now serves two episodes against the one it had when played, while 202 stays at two.
        writeVideos(video(201, "甲剧", 2), video(202, "乙剧", 2))
        val history = openFromHome(home, R.id.tvHistory, HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.mGridView)
        val adapter = list.adapter as HistoryAdapter
        waitFor("listed") { adapter.itemCount == 2 }
        history.findViewById<View>(R.id.tvCheckUpdate).performClick()
        waitFor("check done") { !checker.isChecking() && checker.hasUpdate("stub_cms", "201") }
        assertFalse("no new episode of 202", checker.hasUpdate("stub_cms", "202"))
        // The marked video moves ahead of 202, even though 202 was played later.
        waitFor("the updated video moves first") { adapter.data.firstOrNull()?.id == "201" }
        // Lets the rebind run before the row's badge is read.
        ShadowLooper.idleMainLooper()
        val item = laidOut(list, 1200, 800).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.tvUpdateBadge).visibility)
        val other = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.GONE, other.findViewById<View>(R.id.tvUpdateBadge).visibility)
        waitFor("home's history badge") { badge.visibility == View.VISIBLE }
    }

    @Test
    fun twoFavouritesFromDetailAreListedOneOpensDetailAndClearingRemovesBoth() {
        serveSite()
        // Each detail is built from an intent with extras only. serveSite has already loaded the
        // config, so stub_cms is known.
        for (id in listOf("201", "202")) {
            val intent = Intent(app, DetailActivity::class.java)
                .putExtra(AppNavigatorImpl.EXTRA_VOD_ID, id).putExtra(AppNavigatorImpl.EXTRA_SOURCE_KEY, "stub_cms")
            val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
            val collect = detail.findViewById<View>(R.id.tvCollect)
            var clicked = false
            waitFor("favourite $id saved") {
                // The lambda is polled, so it clicks only once, when the button is on screen.
                // clicked stops a later round from toggling the favourite back.
                if (!clicked && collect.isShown) {
                    collect.performClick()
                    clicked = true
                }
                runBlocking { repository.hasCollect("stub_cms", id) }
            }
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val favourites = openFromHome(home, R.id.tvFavorite, CollectActivity::class.java)
        val list = favourites.findViewById<RecyclerView>(R.id.mGridView)
        val adapter = list.adapter as CollectAdapter
        waitFor("both favourites listed") { adapter.itemCount == 2 }
        assertEquals(setOf("甲剧", "乙剧"), adapter.data.map { it.name }.toSet())

        // The order of favourites is not asserted, so row 0's data is kept to compare against the
        // opened id.
        val first = adapter.data[0]
        laidOut(list, 1200, 800).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertNotNull("detail opened", opened)
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        assertEquals(first.vodId, opened.getStringExtra(AppNavigatorImpl.EXTRA_VOD_ID))

        favourites.findViewById<View>(R.id.tvClear).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("clearing asks first", 2, adapter.itemCount)
        confirmLatestDialog()
        waitFor("both removed") {
            adapter.itemCount == 0 && runBlocking { !repository.hasCollect("stub_cms", "201") && !repository.hasCollect("stub_cms", "202") }
        }
    }

    private fun setPref(key: String, value: Boolean) {
        PreferenceStore.instance.saveValueAsync(value, key)
        // Reading with the opposite default returns the value only once the store really holds it.
        waitFor("$key stored") { PreferenceStore.instance.getBoolean(key, !value) == value }
    }

    // A history entry opens its detail; one whose site is no longer in the config is searched for by name.
    @Test
    fun historyOpensDetailOrSearchesWhenTheSiteIsGone() {
        serveSite()
        play("201")
        runBlocking {
            // Saves a record under a sourceKey that the config does not have.
            repository.saveRecord("gone", VodInfo().apply { id = "9"; name = "旧剧"; sourceKey = "gone" })
        }
        val history = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.mGridView)
        waitFor("listed") { list.adapter!!.itemCount == 2 }
        // The gone record's position is not fixed, so it is found by sourceKey. With two rows, the
        // other row is at 1 - gone.
        val gone = (list.adapter as HistoryAdapter).data.indexOfFirst { it.sourceKey == "gone" }
        laidOut(list, 1200, 800).findViewHolderForAdapterPosition(gone)!!.itemView.performClick()
        val search = shadowOf(app).nextStartedActivity
        // A record whose site is gone leads to search by its name, while a known site leads to
        // detail.
        assertEquals(AppNavigatorImpl.SEARCH, search.component!!.className)
        assertEquals("旧剧", search.getStringExtra(AppNavigatorImpl.EXTRA_TITLE))
        list.findViewHolderForAdapterPosition(1 - gone)!!.itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(AppNavigatorImpl.DETAIL, detail.component!!.className)
        assertEquals("201", detail.getStringExtra(AppNavigatorImpl.EXTRA_VOD_ID))
    }

    // Home's first start runs the check when update_check_startup is on, and marks the history button.
    @Test
    fun homesStartRunsTheCheckWhenStartupCheckIsOn() {
        serveSite()
        play("201")
        // 201 now serves three episodes against the one it had when played.
        writeVideos(video(201, "甲剧", 3), video(202, "乙剧", 2))
        // Set before home is built, because the check runs on home's first start.
        setPref("update_check_startup", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        waitFor("marked by the start-up check") { checker.hasUpdate("stub_cms", "201") }
        waitFor("home's history badge") { home.findViewById<View>(R.id.tvHistoryBadge).visibility == View.VISIBLE }
    }

    // Automatic checks keep to update_check_enable and update_check_wifi_only; a requested one runs anyway. A site
    // that no longer answers leaves the marks as they were.
    @Test
    fun automaticChecksKeepToTheSettingsAndAnUnreachableSiteKeepsTheMarks() {
        serveSite()
        play("201")
        writeVideos(video(201, "甲剧", 2), video(202, "乙剧", 2))
        setPref("update_check_enable", false)
        // Second argument false makes the check automatic. With update_check_enable off, it
        // returns false.
        assertFalse("checks switched off", checker.checkUpdates(false, false))
        setPref("update_check_enable", true)
        setPref("update_check_wifi_only", true)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        // Marks the active network's shadowed capabilities as cellular. Wi-Fi-only then refuses
        // the check without starting it.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, cellular)
        assertFalse("Wi-Fi only, on a mobile network", checker.checkUpdates(false, false))
        assertFalse(checker.isChecking())
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        assertTrue("Wi-Fi only, on Wi-Fi", checker.checkUpdates(false, false))
        waitFor("marked") { !checker.isChecking() && checker.hasUpdate("stub_cms", "201") }

        // Clearing the field keeps stopServer from stopping the server again. A check requested
        // after the stop must end without removing 201's mark.
        server!!.stop()
        server = null
        assertTrue("a requested check ignores the settings", checker.checkUpdates(false, true))
        waitFor("check ended") { !checker.isChecking() }
        assertTrue("the mark stays", checker.hasUpdate("stub_cms", "201"))
    }

    // Favourites: a long press switches delete mode on (the code has no search on long press), and a click then
    // deletes that one from the list and the database.
    @Test
    fun aLongPressOnAFavouriteStartsDeleteModeAndAClickDeletesThatOne() {
        serveSite()
        runBlocking {
            // Saved straight to the repository, not through detail.
            for (id in listOf("201", "202")) repository.saveCollect("stub_cms", VodInfo().apply { this.id = id; name = "剧$id" })
        }
        val favourites = Robolectric.buildActivity(CollectActivity::class.java, Intent(app, CollectActivity::class.java)).setup().get()
        val list = favourites.findViewById<RecyclerView>(R.id.mGridView)
        val adapter = list.adapter as CollectAdapter
        waitFor("both listed") { adapter.itemCount == 2 }

        // performLongClick returns true only if a listener handled the long press.
        assertTrue(laidOut(list, 1200, 800).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick())
        ShadowLooper.idleMainLooper()
        assertNull("a long press opens nothing", shadowOf(app).nextStartedActivity)
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.tvDelTip).visibility)
        // The id of row 0 is kept before the click removes that row.
        val gone = adapter.data[0].vodId!!
        laidOut(list, 1200, 800).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("that one deleted") { adapter.itemCount == 1 && runBlocking { !repository.hasCollect("stub_cms", gone) } }
        assertNull("a click in delete mode opens nothing", shadowOf(app).nextStartedActivity)
        // The remaining favourite is still stored.
        assertTrue(runBlocking { repository.hasCollect("stub_cms", adapter.data[0].vodId!!) })
    }

    // The history keeps as many entries as the count chosen in settings ("home_num": 20, 40, 60, 80 or 100).
    @Test
    fun theHistoryCountSetInSettingsLimitsTheHistory() {
        serveSite()
        runBlocking {
            for (i in 1..21) {
                // Saves records 1 to 21 in order; 21 is expected first and 1 is the one dropped.
                repository.saveRecord("stub_cms", VodInfo().apply { id = "$i"; name = "剧$i"; sourceKey = "stub_cms" })
                Thread.sleep(3)
            }
        }
        // Per the note above, index 1 selects 40 entries and index 0 selects 20.
        PreferenceStore.instance.saveValueAsync(1, "home_num")
        val forty = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup().get()
        waitFor("all 21 within 40") { forty.findViewById<RecyclerView>(R.id.mGridView).adapter!!.itemCount == 21 }

        PreferenceStore.instance.saveValueAsync(0, "home_num")
        val twenty = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup().get()
        val adapter = twenty.findViewById<RecyclerView>(R.id.mGridView).adapter as HistoryAdapter
        waitFor("20 kept") { adapter.itemCount == 20 }
        // Listed newest first, 21 down to 2, so the oldest record, 1, falls outside the 20 kept.
        assertEquals("the oldest is dropped", (21 downTo 2).map { "剧$it" }, adapter.data.map { it.name })
    }

    // update_check_interval (minutes): the app's own loop runs the check, without being asked, once the interval since
    // the last check is over (here the last check was 50 s ago, the interval 1 minute; the start-up check is off).
    @Test
    fun theIntervalCheckRunsOnceTheIntervalSinceTheLastCheckIsOver() {
        serveSite()
        play("201")
        writeVideos(video(201, "甲剧", 2), video(202, "乙剧", 2))
        // The app's checker starts its loop when it is first made (home asks for it): the settings are in place before.
        PreferenceStore.instance.saveValueAsync("[]", "update_check_results")
        PreferenceStore.instance.saveValueAsync(false, "update_check_startup")
        PreferenceStore.instance.saveValueAsync(1, "update_check_interval")
        // With the last check 50 s ago and a 1-minute interval, the check is due after about 10 s
        // more of clock time.
        PreferenceStore.instance.saveValueAsync(System.currentTimeMillis() - 50_000L, "update_check_last_time")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // 40 rounds of 50 ms of looper time add up to 2 s, short of the 10 s left, so no check
        // should have started.
        repeat(40) {
            Thread.sleep(25)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertFalse("not before the minute is over", checker.hasUpdate("stub_cms", "201") || checker.isChecking())
        // waitFor is given 1200 here instead of its default, leaving room for the rest of the
        // interval to pass.
        waitFor("checked when the minute is over", 1200) { checker.hasUpdate("stub_cms", "201") }
        waitFor("home's history badge") { home.findViewById<View>(R.id.tvHistoryBadge).visibility == View.VISIBLE }
    }
}
