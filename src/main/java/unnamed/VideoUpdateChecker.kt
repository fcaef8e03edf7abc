package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.debug.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Checks the play history for new episodes: for each history entry of a spider or CMS site it fetches the
 * detail again and compares the episode count of the watched line with the one stored in the record.
 * Checks run at start-up (StartupUpdateCheck), on the interval of "update_check_interval" minutes
 * (UpdateCheckLoop) and on demand (history screen). Results are kept by "sourceKey_id" and stored in
 * the preferences, so the badges survive a restart.
 */
class VideoUpdateChecker(
    val context: Context,
    val preferences: PreferenceStore,
    private val repository: VodRepository,
    private val spiderConfig: SpiderConfigHolder
) {
    companion object {
        private const val KEY_RESULTS = "update_check_results"
        private const val KEY_LAST_TIME = "update_check_last_time"
        private const val HISTORY_LIMIT = 100
        /** A whole check that runs longer than this is cancelled by its watchdog. */
        private const val CHECK_TIMEOUT_MS = 10 * 60_000L
        /** A start-up check is skipped when the last check is more recent than this. */
        private const val STARTUP_GAP_MS = 10 * 60_000L

        /** The body of one check; UpdateCheckJob runs it and handles its failure. */
        @JvmStatic
        suspend fun runCheck(owner: VideoUpdateChecker, highConcurrency: Boolean) {
            owner.checkHistory(highConcurrency)
        }

        private fun key(sourceKey: String?, id: String?): String? =
            if (sourceKey.isNullOrEmpty() || id.isNullOrEmpty()) null else sourceKey + "_" + id
    }

    /** Scope of the checks and of the interval loop; it lives as long as the checker (the app). */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val listeners: MutableList<UpdateCheckListener> = CopyOnWriteArrayList()
    /** 0 while idle, 1 while a check runs. */
    val checkState = AtomicInteger(0)
    val lastCheckTime = AtomicLong(preferences.getLong(KEY_LAST_TIME))
    /**
     * Written by the player when progress is saved: "sourceKey_id" to true while the video is not
     * watched to its last episode. A false hides the update mark until the next check finds new
     * episodes again.
     */
    val updateFlags: MutableMap<String, Boolean> = ConcurrentHashMap()

    /** The settings screen reads the same store under these names. */
    val prefs: PreferenceStore get() = preferences
    val checkCounter: AtomicLong get() = lastCheckTime

    private val updates = ConcurrentHashMap<String, Boolean>()
    private val spiderDispatcher = spiderConfig.executor.asCoroutineDispatcher()
    @Volatile private var loopJob: Job? = null
    @Volatile private var checkJob: Job? = null
    @Volatile private var notifyResult = false

    init {
        restoreResults()
        if (preferences.getBoolean("update_check_enable", true)) startLoop()
    }

    fun isChecking(): Boolean = checkState.get() == 1

    fun hasUpdate(sourceKey: String?, id: String?): Boolean {
        val key = key(sourceKey, id) ?: return false
        return updates[key] == true && updateFlags[key] != false
    }

    /** Any entry still marked as having new episodes (the history button's badge). */
    fun hasAnyUpdate(): Boolean = updates.any { (key, hasNew) -> hasNew && updateFlags[key] != false }

    fun clearUpdate(sourceKey: String?, id: String?) {
        val key = key(sourceKey, id) ?: return
        updateFlags.remove(key)
        if (updates.remove(key) != null) saveResults()
    }

    fun clearUpdates() {
        updates.clear()
        saveResults()
    }

    /** Drops every result, e.g. when the config changes and the old sites are gone. */
    fun clearCache() {
        updates.clear()
        updateFlags.clear()
        saveResults()
    }

    fun clearAll() {
        checkJob?.cancel()
        clearCache()
        lastCheckTime.set(0)
        preferences.saveValueAsync(0L, KEY_LAST_TIME)
    }

    /** Update checks are on, and when they are limited to Wi-Fi the device is on Wi-Fi (or a cable). */
    fun shouldCheck(): Boolean {
        if (!preferences.getBoolean("update_check_enable", true)) return false
        return !preferences.getBoolean("update_check_wifi_only", false) || isOnUnmeteredNetwork()
    }

    /** A start-up check may run: checks are allowed, none runs, and the last one is not recent. */
    fun isUpdateDue(): Boolean =
        !isChecking() && shouldCheck() && System.currentTimeMillis() - lastCheckTime.get() >= STARTUP_GAP_MS

    /**
     * Starts a check in the background and tells whether one is under way. An automatic check
     * ([bypassInFlightGuard] false) keeps to the settings and does not start while another runs. A
     * requested one skips the settings, and while a check already runs it joins that one: the
     * listeners get its result. [showNotification] shows the outcome as a toast.
     */
    fun checkUpdates(showNotification: Boolean, bypassInFlightGuard: Boolean): Boolean {
        if (!bypassInFlightGuard && !shouldCheck()) return false
        if (!checkState.compareAndSet(0, 1)) {
            if (bypassInFlightGuard && showNotification) notifyResult = true
            return bypassInFlightGuard
        }
        notifyResult = showNotification
        val watchdog = scope.launch(start = CoroutineStart.LAZY) {
            delay(CHECK_TIMEOUT_MS)
            checkJob?.cancel()
        }
        checkJob = scope.launch {
            UpdateCheckJob(this@VideoUpdateChecker, bypassInFlightGuard, watchdog).run()
        }
        watchdog.start()
        return true
    }

    /** Starts a check now, whatever the interval and the network settings say. */
    fun runCheck() {
        checkUpdates(showNotification = false, bypassInFlightGuard = true)
    }

    suspend fun setCheckEnabled(enabled: Boolean) {
        preferences.saveValueSuspend("update_check_enable", enabled)
        if (enabled) {
            startLoop()
        } else {
            loopJob?.cancel()
            loopJob = null
        }
    }

    /** [minutes] between two automatic checks; 0 turns the interval off. */
    suspend fun setCheckInterval(minutes: Int) {
        preferences.saveValueSuspend("update_check_interval", minutes)
    }

    /**
     * Whether the site now offers more episodes of the watched line than the record holds; null
     * when it cannot tell (no such site, not a spider site, no answer).
     */
    suspend fun VodPrefetchCheck(vodInfo: VodInfo): Boolean? {
        val sourceKey = vodInfo.sourceKey ?: return null
        val id = vodInfo.id ?: return null
        val apiConfig = spiderConfig.apiConfig
        val source = apiConfig.getSource(sourceKey) ?: return null
        // Both kinds of site are counted as the detail screen counts them: CmsApi's parse and VodInfo's lines.
        val video: Movie.Video = try {
            when (source.type) {
                3 -> runInterruptible<String?>(spiderDispatcher) {
                    apiConfig.getCSP(source).detailContent(listOf(id))
                }?.let { apiConfig.cmsApi.parseJsonList(it, sourceKey).firstOrNull() }
                // CMS sites answer their detail through CmsApi, as the detail screen asks them.
                0, 1, 4 -> runInterruptible(Dispatchers.IO) { apiConfig.cmsApi.detail(source, id) }
                else -> null
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            LOG.e(e)
            null
        } ?: return null
        val fresh = VodInfo().apply { setVideo(video) }.seriesMap.mapValues { it.value?.size ?: 0 }
        val stored = vodInfo.seriesMap
        val flag = vodInfo.playFlag
        val before = (if (flag.isNullOrEmpty()) null else stored[flag]?.size)
            ?: stored.values.maxOfOrNull { it?.size ?: 0 } ?: 0
        val after = (if (flag.isNullOrEmpty()) null else fresh[flag])
            ?: fresh.values.maxOrNull() ?: 0
        return before in 1 until after
    }

    private suspend fun checkHistory(highConcurrency: Boolean) {
        val history = repository.getRecentProgress(HISTORY_LIMIT)
            .filter { key(it.sourceKey, it.id) != null }
        val total = history.size
        val results = ConcurrentHashMap<String, Boolean>()
        val completed = AtomicInteger(0)
        val semaphore = Semaphore(if (highConcurrency) 6 else 2)
        coroutineScope {
            for (vodInfo in history) {
                launch { VodPrefetchCoroutine(semaphore, vodInfo, results, this@VideoUpdateChecker, completed, total)() }
            }
        }
        for ((key, hasNew) in results) {
            if (hasNew) updates[key] = true else updates.remove(key)
            // A fresh result counts again, whatever the player recorded before it.
            updateFlags.remove(key)
        }
        saveResults()
        val now = System.currentTimeMillis()
        lastCheckTime.set(now)
        preferences.saveValueSuspend(KEY_LAST_TIME, now)

        val anyUpdate = history.any { hasUpdate(it.sourceKey, it.id) }
        for (listener in listeners) listener.onCheckComplete(anyUpdate, HashMap(results))
        if (notifyResult) {
            val found = results.count { it.value }
            withContext(Dispatchers.Main) {
                val text = if (found > 0) context.getString(R.string.update_check_found, found)
                else context.getString(R.string.update_check_none)
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun isOnUnmeteredNetwork(): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    private fun startLoop() {
        if (loopJob?.isActive == true) return
        loopJob = scope.launch { UpdateCheckLoop(this@VideoUpdateChecker) }
    }

    private fun restoreResults() {
        val raw = preferences.getString(KEY_RESULTS, "")
        if (raw.isEmpty()) return
        try {
            val keys = JSONArray(raw)
            for (i in 0 until keys.length()) updates[keys.getString(i)] = true
        } catch (e: Exception) {
            LOG.e(e)
        }
    }

    private fun saveResults() {
        val keys = JSONArray()
        for ((key, hasNew) in updates) if (hasNew) keys.put(key)
        preferences.saveValueAsync(keys.toString(), KEY_RESULTS)
    }
}
