/*
 * Loads a subtitle file in a coroutine, keeps its captions in memory and, while running, polls the
 * bound player's position to pass the matching caption to a render task. bindToPlayer must come
 * before start, because start does nothing without a player. setSubtitlePath resets state and
 * replaces any earlier load, then notifies the prepared listener before the load listener.
 * Successful loads are remembered in SharedPreferences under an MD5 of the cache key, and network
 * subtitles are also written to a cache directory. destroy cancels the scope and builds a new one
 * so the engine can be used again.
 */
package com.draradex.kotlin.core.player.subtitle

import android.content.Context
import android.content.SharedPreferences
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.subtitle.model.Subtitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest

/**
 * 字幕引擎实现
 *
 * 负责加载字幕文件、按播放进度寻找字幕并交给 UI 渲染
 *
 * 使用 kotlinx.coroutines 管理加载与刷新任务
 */
class DefaultSubtitleEngine(context: Context) : SubtitleEngine {

    private val appContext = context.applicationContext
    /**
     * With the Main dispatcher, callbacks and position reads run on the main thread. SupervisorJob
     * keeps a failing load from cancelling the refresh loop.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 字幕加载回调 */
    internal var onLoad: SubtitleEngine.OnSubtitleLoadListener? = null
    private var onPrepared: SubtitleEngine.OnSubtitlePreparedListener? = null
    private var onChange: SubtitleEngine.OnSubtitleChangeListener? = null
    private var cacheKey: String? = null
    private var mediaPlayer: MyVideoView? = null

    private val uiRenderTask = UIRenderTask(null)

    internal var subtitles: List<Subtitle>? = null
        private set
    private var refreshJob: Job? = null
    private var loadJob: Job? = null

    override fun pause() { stop() }

    override fun reset() {
        stop()
        subtitles = null
    }

    override fun resume() { start() }

    override fun setOnSubtitleChangeListener(listener: SubtitleEngine.OnSubtitleChangeListener?) {
        onChange = listener
        uiRenderTask.updateListener(listener)
    }

    override fun setOnSubtitleLoadListener(listener: SubtitleEngine.OnSubtitleLoadListener?) {
        onLoad = listener
    }

    override fun setOnSubtitlePreparedListener(listener: SubtitleEngine.OnSubtitlePreparedListener?) {
        onPrepared = listener
    }

    override fun setPlaySubtitleCacheKey(key: String?) { cacheKey = key }

    override fun setSubtitleDelay(milliseconds: Int) {
        // Shifts the loaded captions in place, so calls add up: +500 then -200 gives a net +300. A
        // value clamped at 0 does not come back when shifted the other way. A later load starts
        // unshifted.
        if (milliseconds == 0) return
        subtitles?.forEach {
            it.start.mseconds += milliseconds
            if (it.start.mseconds < 0) it.start.mseconds = 0
            it.end.mseconds += milliseconds
            if (it.end.mseconds < 0) it.end.mseconds = 0
        }
    }

    override fun setSubtitlePath(subtitlePath: String?) {
        // reset stops the refresh loop and clears the old captions, and cancelling loadJob keeps
        // an older load from writing its results.
        reset()
        loadJob?.cancel()
        if (subtitlePath.isNullOrEmpty()) {
            onLoad?.onError("字幕地址无效")
            return
        }
        loadJob = scope.launch {
            val result = SubtitleLoader.loadSubtitle(subtitlePath)
            // If a newer setSubtitlePath cancelled this job during the load, this throws
            // cancellation so the stale result is dropped.
            ensureActive()
            val captions = result?.timedTextObject?.captions
            if (result != null && captions != null && captions.isNotEmpty()) {
                // Captions are copied in the map's iteration order.
                subtitles = ArrayList(captions.values)
                notifyPrepared()
                notifyLoadSuccess()
                cacheSubtitle(result, subtitlePath)
            } else {
                onLoad?.onError("字幕加载失败")
            }
        }
    }

    override fun start() {
        if (mediaPlayer == null) return
        // Stopping first keeps only one refresh loop running.
        stop()
        refreshJob = scope.launch {
            while (coroutineContext[Job]?.isActive != false) {
                val currentPlayer = mediaPlayer ?: break
                val currentTime = currentPlayer.currentPosition.toLong()
                val subtitle = SubtitleFinder.find(currentTime, subtitles)
                uiRenderTask.execute(subtitle)
                // Sleeps until the current caption ends: at position 1000 with an end of 3000 it
                // waits 2000 ms. The wait is at least 50 ms, and 100 ms when no caption matches.
                val interval = if (subtitle != null) {
                    val delay = subtitle.end.mseconds - currentTime
                    if (delay < 50) 50L else delay
                } else REFRESH_INTERVAL
                delay(interval)
            }
        }
    }

    override fun stop() {
        refreshJob?.cancel()
        refreshJob = null
    }

    override fun bindToPlayer(player: MyVideoView?) {
        mediaPlayer = player
    }

    override fun destroy() {
        loadJob?.cancel()
        refreshJob?.cancel()
        loadJob = null
        refreshJob = null
        subtitles = null
        scope.cancel()
        // Listeners, the cache key and the bound player are kept across destroy.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    // ========== 字幕缓存 ==========

    private val cachePref: SharedPreferences =
        appContext.getSharedPreferences(CACHE_PREF, Context.MODE_PRIVATE)

    /**
     * 获取缓存的字幕路径
     */
    fun getCachedSubtitlePath(cacheKey: String?): String? {
        if (cacheKey.isNullOrEmpty()) return null
        // Uses the same hashed key as cacheSubtitle.
        val key = md5(cacheKey)
        return cachePref.getString(key, null)
    }

    /**
     * 清除字幕缓存
     */
    fun clearCache() {
        val cacheKey = this.cacheKey
        if (!cacheKey.isNullOrEmpty()) {
            cachePref.edit().remove(md5(cacheKey)).apply()
        }
        // An empty key makes cacheSubtitle skip until a new key is set.
        this.cacheKey = ""
        // Deletes the whole directory, which removes the downloaded files of every key, while only
        // the current key's preference entry is removed.
        runCatching { File(appContext.cacheDir, ZIMU_DIR).deleteRecursively() }
            .onFailure { LOG.e(TAG, "清理字幕缓存目录失败", it) }
    }

    private fun cacheSubtitle(loadResult: SubtitleLoadSuccessResult, path: String) {
        val currentCacheKey = cacheKey
        if (currentCacheKey.isNullOrEmpty()) return
        val key = md5(currentCacheKey)

        // For http or https paths, the content is saved under the last segment of fileName, so
        // equal names from different sources overwrite each other. Local paths are stored as they
        // are.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // 网络字幕落盘缓存
            val cacheDir = File(appContext.cacheDir, ZIMU_DIR)
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val fileName = loadResult.fileName.substringAfterLast("/", loadResult.fileName)
            val targetFile = File(cacheDir, fileName)
            runCatching {
                // Kotlin's toByteArray encodes as UTF-8.
                targetFile.writeBytes(loadResult.content.toByteArray())
                cachePref.edit().putString(key, targetFile.absolutePath).apply()
            }.onFailure { LOG.e(TAG, "落盘网络字幕失败", it) }
            return
        }

        // 本地字幕直接缓存路径
        cachePref.edit().putString(key, path).apply()
    }

    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
            .digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, giving a 32-character key.
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * 获取当前字幕缓存键
     */
    override fun getPlaySubtitleCacheKey(): String? = cacheKey

    private fun notifyPrepared() { onPrepared?.onSubtitlePrepared(subtitles) }
    private fun notifyLoadSuccess() { onLoad?.onSuccess() }

    companion object {
        private const val TAG = "DefaultSubtitleEngine"
        private const val REFRESH_INTERVAL = 100L
        private const val CACHE_PREF = "subtitle_cache"
        private const val ZIMU_DIR = "zimu"
    }
}
