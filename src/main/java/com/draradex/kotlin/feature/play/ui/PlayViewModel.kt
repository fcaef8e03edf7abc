/*
 * Backs the playback screen: it holds the player's state in StateFlows, turns an episode address
 * into a playable URL with headers, keeps episode, line and player choices, and saves progress and
 * watch records. loadPlayInfo must run first, because it stores the source key, the VodInfo and
 * the JSON player config that resolution, progress keys and record saving read later.
 * loadAndResolve tries protocol conversion first, then parseVod. Depending on that response it may
 * run a second protocol check, return a direct URL or run a parser, and it can start a background
 * job that fills the backup URL queue. Episode and line switches rewrite the indices inside the
 * shared VodInfo and publish the new URL. Danmaku, subtitle and cast-device state sit alongside
 * this and feed castCurrentToDevice.
 */
package com.draradex.kotlin.feature.play.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.draradex.kotlin.app.thunder.Jianpian
import com.draradex.kotlin.app.thunder.Thunder
import com.draradex.kotlin.core.common.bean.ParseBean
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.common.util.DefaultConfig
import com.draradex.kotlin.core.common.util.MD5
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.PlayerHelper
import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.core.server.cast.CastManager
import com.draradex.kotlin.core.server.cast.discovery.DeviceDiscovery
import com.draradex.kotlin.core.server.cast.model.CastData
import com.draradex.kotlin.core.server.cast.model.CastDevice
import com.draradex.kotlin.debug.R
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppEvents
import unnamed.BackupSource
import unnamed.ErrorToastViewModel
import unnamed.ParseRepository
import unnamed.ParseResult
import unnamed.PreferenceStore
import unnamed.RefreshEvent
import unnamed.VideoUpdateChecker
import unnamed.VodRepository
import androidx.lifecycle.SavedStateHandle

/**
 * 播放页 ViewModel
 *
 * 播放状态管理、地址解析、播放记录保存、倍速、选集等
 */
class PlayViewModel(
    private val application: Application,
    private val context: Context,
    private val appPreferences: PreferenceStore,
    private val roomDataManger: VodRepository,
    private val videoUpdateChecker: VideoUpdateChecker,
    private val playerHelper: PlayerHelper,
    private val playResolver: ParseRepository,
    private val controlManager: ControlManager,
    ht: SavedStateHandle
) : ErrorToastViewModel() {

    /**
     * Set by setPlayUrl and by every episode or line switch. getProgressKey hashes it when no
     * explicit key is set, and castCurrentToDevice refuses to cast while it is empty.
     */
    private val _currentUrl = MutableStateFlow("")
    val currentUrl: StateFlow<String> = _currentUrl

    private val _currentPosition = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = _currentPosition

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration

    /**
     * Written only by saveProgress, and only for a non-empty URL with a positive position. It
     * becomes the record's playProgressKey when the VodInfo has no play flag.
     */
    @Volatile
    private var lastPlayUrl: String = ""

    private val _playState = MutableStateFlow(PlayState.IDLE)
    val playState: StateFlow<PlayState> = _playState

    private val _vodInfo = MutableStateFlow<VodInfo?>(null)
    val vodInfo: StateFlow<VodInfo?> = _vodInfo

    private val _currentEpisode = MutableStateFlow<VodInfo.VodSeries?>(null)
    val currentEpisode: StateFlow<VodInfo.VodSeries?> = _currentEpisode

    /** 播放器类型，默认 2 */
    private val _playerType = MutableStateFlow(2)
    /**
     * init first fills this from the "play_type" preference. loadPlayInfo then replaces it with
     * the result of resolvePlayerType, and switchPlayer, cyclePlayer and
     * restorePlayerAfterAutoSwitch change it later.
     */
    val playerType: StateFlow<Int> = _playerType

    /** 画面比例 */
    private val _scaleType = MutableStateFlow(0)
    /**
     * Comes from "play_scale" in init. A non-negative "sc" in the player config overrides it, and
     * so does switchScale.
     */
    val scaleType: StateFlow<Int> = _scaleType

    /** 播放倍速 */
    private val _speed = MutableStateFlow(1f)
    /**
     * Only switchSpeed writes this value; nothing else in this class reads it.
     */
    val speed: StateFlow<Float> = _speed

    /** 解析器列表 */
    private val _parseBeans = MutableStateFlow<List<ParseBean>>(emptyList())
    val parseBeans: StateFlow<List<ParseBean>> = _parseBeans

    /** 当前使用的解析器 */
    private val _currentParse = MutableStateFlow<ParseBean?>(null)
    /**
     * When non-null, loadAndResolve uses this parser as is, skips its own parser choice and
     * reports needParse as true.
     */
    val currentParse: StateFlow<ParseBean?> = _currentParse

    /** 标题 */
    private val _title = MutableStateFlow("")
    /**
     * Holds the title passed to loadPlayInfo, or an empty string. Casting falls back to the
     * episode name while it is empty.
     */
    val title: StateFlow<String> = _title

    /** 恢复播放位置 */
    private var startPosition: Long = 0L

    /** 当前源 key */
    private var sourceKey: String? = null

    /** 当前播放选项 */
    private var playerCfg: JSONObject? = null

    /**
     * Set by loadAndResolve from the resolved URL, the backend "key" or the stable key.
     * getProgressKey prefers it over hashing the current URL.
     */
    private var progressKey: String? = null  // 进度存储用的key
    private var playSubtitle: String = ""    // 当前选中的字幕地址
    /**
     * Always stored after resolveDanmuSource has replaced the -1 port.
     */
    private var danmuSource: String = ""     // 弹幕源（danmaku字段，可能是URL或内联内容）
    /**
     * Cleared whenever a new danmaku source is set, so a cached body never outlives the source it
     * came from.
     */
    private var danmuContentCache: String? = null  // 下载后的弹幕内容缓存
    /**
     * A one-shot flag: consumeSkipProgressRestore returns it and then resets it to false.
     */
    private var skipProgressRestore: Boolean = false  // 是否跳过断点续播

    /** 播放重试次数 */
    private val _retryCount = MutableStateFlow(0)
    /**
     * Reset to 0 by new URLs, episode switches and line switches. incrementRetry raises it.
     */
    val retryCount: StateFlow<Int> = _retryCount

    /** 自动切换播放器开关 */
    private val _autoSwitchPlayer = MutableStateFlow(false)
    /**
     * Read once in init from "auto_switch_player"; this class never changes it afterwards.
     */
    val autoSwitchPlayer: StateFlow<Boolean> = _autoSwitchPlayer

    /** 后台解析阶段（0=空闲, 1=解析, 2=嗅探, 3=超级解析） */
    private val _resolveStage = MutableStateFlow(0)
    /**
     * Non-zero only while a parser call is running. The finally block in loadAndResolve puts it
     * back to 0, even on failure or cancellation.
     */
    val resolveStage: StateFlow<Int> = _resolveStage

    /** 播放器来源提示 */
    private val _playerSource = MutableStateFlow(context.getString(R.string.play_source_config))
    /**
     * Carries the text that explains where the current player type came from: the config, the
     * resource, the user or an automatic switch.
     */
    val playerSource: StateFlow<String> = _playerSource

    /** 投屏：局域网发现的设备列表 */
    private val _castDevices = MutableStateFlow<List<CastDevice>>(emptyList())
    /**
     * Replaced with a new list for each device found; a device whose deviceId is already present
     * is ignored.
     */
    val castDevices: StateFlow<List<CastDevice>> = _castDevices

    /** 投屏：设备扫描中 */
    private val _castScanning = MutableStateFlow(false)
    val castScanning: StateFlow<Boolean> = _castScanning
    /** 备用播放地址队列 */
    internal val backupPlayUrls = ConcurrentLinkedQueue<ParseResult>()
    /** 后台采集协程 Job（取消用） */
    private var backupCollectJob: Job? = null
    /** 采集代数：每次解析自增 */
    internal var collectGeneration: Int = 0

    /** 后台采集是否在运行 */
    internal val backupCollecting = AtomicBoolean(false)

    /** 本轮已见的 URL（去重用） */
    internal val backupSeenUrls = ConcurrentHashMap.newKeySet<String>()

    /**
     * Returns the explicit key if it is set. Otherwise it returns the MD5 of the current URL, or
     * the raw URL if hashing yields null. With no URL at all it returns an empty string.
     */
    fun getProgressKey(): String {
        val key = progressKey
        return if (!key.isNullOrEmpty()) key else {
            val url = _currentUrl.value
            if (url.isNotEmpty()) { MD5.INSTANCE.string2MD5(url) ?: url } else ""
        }
    }

    /** 保存播放进度；pos<=0 跳过避免误覆盖真实进度 */
    fun saveProgress(url: String, pos: Long) {
        // Empty URLs and non-positive positions are dropped, so a reset player cannot overwrite
        // real progress with 0.
        if (url.isEmpty()) return
        if (pos <= 0L) return
        // Recorded before the duration check, so lastPlayUrl changes even when nothing is
        // persisted.
        lastPlayUrl = url
        // Progress is persisted only once a duration is known. Updates that arrive before
        // updateDuration are not written.
        if (_duration.value > 0) {
            val key = resolveProgressKey(url)
            // Written asynchronously on the IO launcher, so a caller that reads it back at once
            // may still see the old value.
            launchIO { appPreferences.saveValueSuspend(key, pos) }
        }
    }

    /** 解析进度键：有当前线路时按源+影片+线路+集生成，否则按地址生成 */
    private fun resolveProgressKey(fallback: String): String {
        // With a VodInfo and a play flag, the url argument is ignored and the key depends on the
        // episode. For example, flag "A", index 3 and episodeId "e9" give "vod_progress_" + sk +
        // "|" + vodId + "|" + MD5("A|3|e9"). Different resolved URLs for one episode therefore
        // share a key.
        val vod = _vodInfo.value
        val flag = vod?.playFlag
        if (vod != null && !flag.isNullOrEmpty()) {
            val sk = sourceKey.orEmpty()
            val vodId = vod.id.orEmpty()
            val idx = vod.playEpisodeIndex
            val ep = vod.getVodSeries(flag, idx)
            // The episodeId is preferred and the episode URL is used only when no episodeId
            // exists. The index is part of the identity in both cases.
            val epIdentity = if (!ep?.episodeId.isNullOrEmpty()) {
                "${idx}|${ep?.episodeId}"
            } else {
                "${idx}|${ep?.url ?: ""}"
            }
            val epHash = MD5.INSTANCE.string2MD5("$flag|$epIdentity") ?: "$flag|$epIdentity"
            return "vod_progress_${sk}|${vodId}|${epHash}"
        }
        // Without a flag, the key is "vod_progress_" followed by the MD5 of the address, or the
        // address itself when hashing yields null.
        val raw = MD5.INSTANCE.string2MD5(fallback) ?: fallback
        return "vod_progress_$raw"
    }

    /**
     * 读取保存的播放进度
     * 同时取 playerCfg 的 "st"(秒) 与 progressKey 进度的较大值
     */
    fun getSavedProgress(url: String): Long {
        // An empty URL always means starting at 0.
        if (url.isEmpty()) return 0L
        val byKey = appPreferences.getLong(resolveProgressKey(url))
        // "st" is in seconds and the stored progress is in milliseconds. For example, st=90 with a
        // stored value of 60000 gives max(60000, 90000) = 90000.
        val stSec = playerCfg?.optLong("st", 0L) ?: 0L
        val stMs = stSec * 1000L
        return maxOf(byKey, stMs)
    }

    /** 清除指定 url 的进度记录 */
    fun clearProgress(url: String) {
        // The key is derived the same way as in saveProgress, so with a play flag this clears the
        // current episode's progress whatever URL is passed.
        if (url.isEmpty()) return
        val key = resolveProgressKey(url)
        launchIO {
            appPreferences.removeValue(key)
        }
    }

    /** 获取后台播放类型（2=后台画中画） */
    fun backgroundPlayType(): Int {
        // The cached value is read as a Number so that any integral type works; a missing value
        // counts as 0.
        val type = ((appPreferences.cachedValues["background_play_type"] ?: 0) as Number).toInt()
        return type
    }

    /** 是否开启画中画（后台画中画模式=2） */
    fun isPipEnabled(): Boolean {
        // Same preference as backgroundPlayType; only the value 2 enables picture-in-picture.
        val type = ((appPreferences.cachedValues["background_play_type"] ?: 0) as Number).toInt()
        return type == 2
    }

    /**
     * 加载播放信息
     * @param preferredPlayer 源缓存的播放器类型，-1=无
     */
    fun loadPlayInfo(
        url: String,
        title: String?,
        startPosition: Long,
        subtitle: String?,
        sourceKey: String?,
        vodInfo: VodInfo?,
        playerCfgStr: String?,
        preferredPlayer: Int = -1
    ) {
        // Fields are set before the player type is resolved, because resolvePlayerType reads
        // lastSourcePlayerType.
        this._title.value = title ?: ""
        // Negative start positions are clamped to 0; consumeStartPosition hands the value out
        // once.
        this.startPosition = if (startPosition > 0) startPosition else 0L
        this.sourceKey = sourceKey
        // -1 means "no cached type" and leaves any earlier cached value in place.
        if (preferredPlayer != -1) {
            lastSourcePlayerType = preferredPlayer
        }
        // The VodInfo is shared by reference. Episode switches, reverseSeries and updatePlayerCfg
        // change this same object.
        _vodInfo.value = vodInfo

        // 解析 playerCfg
        if (!playerCfgStr.isNullOrEmpty()) {
            // Malformed JSON resets playerCfg to null and leaves the scale untouched. A missing or
            // negative "sc" also keeps the current scale.
            runCatching {
                val newCfg = JSONObject(playerCfgStr)
                this.playerCfg = newCfg
                // 应用画面比例 scale
                val scale = newCfg.optInt("sc", -1)
                if (scale >= 0) {
                    _scaleType.value = scale
                }
            }.onFailure { this.playerCfg = null }
        } else {
            this.playerCfg = null
        }

        // 按手选/偏好/源缓存确定播放器
        _playerType.value = resolvePlayerType()
        // This snapshot is what restorePlayerAfterAutoSwitch returns to when the user has not
        // chosen a player.
        defaultPlayerType = _playerType.value
        _playerSource.value = resolvePlayerSource()
        defaultPlayerSource = _playerSource.value

        // 无直链时按当前集刷新
        if (url.length <= 0 && vodInfo != null) {
            // The episode is refreshed only when no direct URL was passed; its returned URL is not
            // used here.
            refreshCurrentEpisode(vodInfo)
        }
    }

    /** 按手选、全局偏好与源缓存确定播放器类型 */
    private fun resolvePlayerType(): Int {
        // A manual choice always wins. With preference 0 and a cached source type, a cached 0
        // stays 0 and any other value becomes 2. Otherwise preference 1 maps to 0, preferences 3,
        // 4 and 5 keep their value, and everything else, 0 included, gives 2.
        if (userSelectedPlayerType >= 0) return userSelectedPlayerType
        val preferred = ((appPreferences.cachedValues["vod_player_preferred"] ?: 0) as Number).toInt()
        if (preferred == 0 && lastSourcePlayerType != -1) {
            return if (lastSourcePlayerType == 0) 0 else 2
        }
        return when (preferred) {
            1 -> 0
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 2
        }
    }

    /** 播放器来源提示文案 */
    private fun resolvePlayerSource(): String {
        // The label is "user" for a manual choice or any non-zero preference and "resource" for
        // preference 0. It does not check whether a source cache existed.
        if (userSelectedPlayerType >= 0) return context.getString(R.string.play_source_user)
        val preferred = ((appPreferences.cachedValues["vod_player_preferred"] ?: 0) as Number).toInt()
        return if (preferred == 0) {
            context.getString(R.string.play_source_resource)
        } else {
            context.getString(R.string.play_source_user)
        }
    }

    /** 按当前线路与集索引刷新当前集，返回其地址 */
    private fun refreshCurrentEpisode(vodInfo: VodInfo): String? {
        // Returns null for a missing flag, a missing list or an index outside [0, size), and
        // leaves currentEpisode unchanged in those cases.
        val flag = vodInfo.playFlag ?: return null
        val list = vodInfo.seriesMap?.get(flag) ?: return null
        val idx = vodInfo.playEpisodeIndex
        if (idx < 0 || idx >= list.size) return null
        val series = list[idx]
        _currentEpisode.value = series
        return series.url
    }

    /**
     * 更新播放 URL
     * @param resetRetry 是否重置重试计数
     */
    fun setPlayUrl(url: String, resetRetry: Boolean = true) {
        // Every new URL restarts the position at 0. resetRetry=false is the path for retrying the
        // same content without losing the count.
        this._currentUrl.value = url
        _currentPosition.value = 0L
        if (resetRetry) {
            _retryCount.value = 0
        }
    }

    fun updatePlayState(state: PlayState) {
        _playState.value = state
    }

    fun updatePosition(position: Long) {
        _currentPosition.value = position
    }

    fun updateDuration(duration: Long) {
        _duration.value = duration
    }

    /**
     * 重置重试计数（新源/新集切入）
     */
    fun resetRetry() {
        _retryCount.value = 0
    }

    /**
     * 重试计数加一；未超过 2 次时返回 true
     */
    fun incrementRetry(): Boolean {
        // Three calls from 0 return true, true and false, so two retries are allowed.
        _retryCount.update { it + 1 }
        return _retryCount.value <= 2
    }

    /** 用户手选播放器，-1=未手选（自动） */
    private var userSelectedPlayerType = -1
    /** 最近一次源缓存的播放器类型，-1=无缓存 */
    private var lastSourcePlayerType = -1
    /** 默认值快照：自动切换播放器后还原用 */
    private var defaultPlayerType = 2
    /**
     * Property initializers run in source order before the init block below, so this default
     * exists before init and loadPlayInfo read it.
     */
    private var defaultPlayerSource = context.getString(R.string.play_source_config)

    init {
        // The casts assume the cached values are Int and Boolean, with defaults when the key is
        // absent.
        _playerType.value = (appPreferences.cachedValues["play_type"] ?: 2) as Int
        _scaleType.value = (appPreferences.cachedValues["play_scale"] ?: 0) as Int
        _autoSwitchPlayer.value = (appPreferences.cachedValues["auto_switch_player"] ?: false) as Boolean
    }

    /** 启动后台备用地址采集（先取消上一轮） */
    private fun startCollectBackups(pg: BackupSource?) {
        // A null source does nothing and leaves any running job and the backupCollecting flag as
        // they are.
        val sp = pg ?: return
        // The generation is captured before the launch and passed with the source to
        // collectBackups; loadAndResolve raises it at the start of each resolution.
        val gen = collectGeneration
        val myJob = backupCollectJob
        // The previous round is cancelled before the flag is set and the new job starts, so at
        // most one job is referenced.
        myJob?.cancel()
        backupCollecting.set(true)

        // Launched in viewModelScope, so the job is also cancelled when the ViewModel is cleared.
        backupCollectJob = viewModelScope.launch {
            collectBackups(sp, gen)
        }
    }

    /** 切集后同步播放记录的进度键并保存 */
    private fun syncHistoryAfterEpisodeSwitch() {
        // Nothing is saved without a VodInfo, a non-empty source key and a non-empty vod id.
        val vodInfo = _vodInfo.value ?: return
        val sourceKey = this.sourceKey ?: return
        val vodId = vodInfo.id ?: return
        if (sourceKey.isEmpty() || vodId.isEmpty()) return
        val flag = vodInfo.playFlag
        // Uses the same stable key as saveVodRecord, which keeps the history entry in step with
        // the episode just selected.
        vodInfo.playProgressKey = if (!flag.isNullOrEmpty()) {
            buildStableProgressKey(vodInfo, flag)
        } else {
            lastPlayUrl
        }
        launchIO {
            // Save failures are swallowed here, unlike in saveVodRecord.
            runCatching {
                roomDataManger.saveRecord(sourceKey, vodInfo)
            }
        }
    }

    /** 是否有后台采集在跑 */
    fun hasPendingBackup(): Boolean = backupCollecting.get()

    /** 下一个待播地址（队列为空返回 null） */
    fun takeNextBackupUrl(): ParseResult? = backupPlayUrls.poll()

    /** 是否还有备用地址 */
    fun hasBackupUrls(): Boolean = backupPlayUrls.isNotEmpty()

    /** 清空备用地址队列 */
    fun clearBackupUrls() {
        // Clears only the queue. The seen-URL set and any running collector job are left as they
        // are.
        backupPlayUrls.clear()
    }

    /** 手动标记跳过断点续播 */
    fun markSkipProgressRestore() { skipProgressRestore = true }

    /**
     * Reads and clears in one call, so only the first caller after markSkipProgressRestore sees
     * true.
     */
    fun consumeSkipProgressRestore(): Boolean {
        val skip = skipProgressRestore
        skipProgressRestore = false
        return skip
    }

    /** 消费 startPosition，用完即置 0 避免重复 seek */
    fun consumeStartPosition(): Long {
        // Returns the pending seek once; later calls get 0 until loadPlayInfo sets a new value.
        val pos = startPosition
        startPosition = 0L
        return pos
    }

    /** 切换到下一集 */
    fun playNext(): String? {
        // Needs a VodInfo, a play flag, a series map and a list for that flag; otherwise it
        // returns null and nothing changes.
        val vodInfo = _vodInfo.value ?: return null
        val flag = vodInfo.playFlag ?: return null
        val seriesMap = vodInfo.seriesMap ?: return null
        val list = seriesMap[flag] ?: return null

        val nextIdx = vodInfo.playEpisodeIndex + 1
        // There is no wrap-around past the last episode.
        if (nextIdx >= list.size) return null

        vodInfo.playEpisodeIndex = nextIdx
        // The flat index is split into group and position. With playGroupCount 10, index 13 gives
        // group 1 and index 3. A count below 1 is treated as 1, which avoids division by zero.
        val groupCount = maxOf(vodInfo.playGroupCount, 1)
        vodInfo.playGroup = nextIdx / groupCount
        vodInfo.playIndex = nextIdx % groupCount
        // The indices are updated before saving and syncing, so the stable key and the history
        // record name the new episode.
        vodInfo.saveCurrentEpisodeInfo()
        syncHistoryAfterEpisodeSwitch()

        val series = list[nextIdx]
        // The new URL is published with position and retry count reset, the same as setPlayUrl
        // with resetRetry true.
        _currentEpisode.value = series
        _currentUrl.value = series.url ?: ""
        _currentPosition.value = 0L
        _retryCount.value = 0
        return series.url
    }

    /** 切换到上一集 */
    fun playPrevious(): String? {
        val vodInfo = _vodInfo.value ?: return null
        val flag = vodInfo.playFlag ?: return null
        val seriesMap = vodInfo.seriesMap ?: return null
        val list = seriesMap[flag] ?: return null

        val prevIdx = vodInfo.playEpisodeIndex - 1
        // Stops at the first episode and returns null there.
        if (prevIdx < 0) return null

        vodInfo.playEpisodeIndex = prevIdx
        val groupCount = maxOf(vodInfo.playGroupCount, 1)
        vodInfo.playGroup = prevIdx / groupCount
        vodInfo.playIndex = prevIdx % groupCount
        vodInfo.saveCurrentEpisodeInfo()
        syncHistoryAfterEpisodeSwitch()

        val series = list[prevIdx]
        _currentEpisode.value = series
        _currentUrl.value = series.url ?: ""
        _currentPosition.value = 0L
        _retryCount.value = 0
        return series.url
    }

    /** 切换到指定集 */
    fun selectEpisode(index: Int): String? {
        val vodInfo = _vodInfo.value ?: return null
        val flag = vodInfo.playFlag ?: return null
        val seriesMap = vodInfo.seriesMap ?: return null
        val list = seriesMap[flag] ?: return null

        // An out-of-range index returns null and leaves the VodInfo unchanged.
        if (index < 0 || index >= list.size) return null

        vodInfo.playEpisodeIndex = index
        val groupCount = maxOf(vodInfo.playGroupCount, 1)
        vodInfo.playGroup = index / groupCount
        vodInfo.playIndex = index % groupCount
        vodInfo.saveCurrentEpisodeInfo()
        syncHistoryAfterEpisodeSwitch()

        val series = list[index]
        _currentEpisode.value = series
        _currentUrl.value = series.url ?: ""
        _currentPosition.value = 0L
        _retryCount.value = 0
        return series.url
    }

    /** 切换线路（播放源） */
    fun switchFlag(flag: String): String? {
        val vodInfo = _vodInfo.value ?: return null
        val seriesMap = vodInfo.seriesMap ?: return null
        val list = seriesMap[flag] ?: return null

        // A line with no episodes is rejected. Otherwise playback restarts at episode 0, with
        // group and index also set to 0.
        if (list.isEmpty()) return null

        vodInfo.playFlag = flag
        vodInfo.playEpisodeIndex = 0
        vodInfo.playGroup = 0
        vodInfo.playIndex = 0
        vodInfo.saveCurrentEpisodeInfo()

        val series = list[0]
        _currentEpisode.value = series
        _currentUrl.value = series.url ?: ""
        _currentPosition.value = 0L
        _retryCount.value = 0
        return series.url
    }

    /**
     * 反转当前线路的选集顺序
     */
    fun reverseSeries() {
        val vodInfo = _vodInfo.value ?: return
        val flag = vodInfo.playFlag ?: return
        val seriesMap = vodInfo.seriesMap ?: return
        val list = seriesMap[flag] ?: return
        // The list is copied and swapped into the map, and playEpisodeIndex is mirrored so it
        // still names the same episode. Example: with 10 episodes, index 2 becomes index 7.
        val reversed = list.toMutableList().apply { reverse() }
        seriesMap[flag] = reversed
        val idx = vodInfo.playEpisodeIndex
        // An index outside the list is left as it is; only a valid index is mirrored and split
        // into group and position again.
        if (idx >= 0 && idx < reversed.size) {
            val newIdx = reversed.size - 1 - idx
            vodInfo.playEpisodeIndex = newIdx
            val groupCount = maxOf(vodInfo.playGroupCount, 1)
            vodInfo.playGroup = newIdx / groupCount
            vodInfo.playIndex = newIdx % groupCount
        }
        // saveVodRecord reads this flag: in reversed order, index 0 counts as the last episode
        // watched.
        vodInfo.reverseSort = !vodInfo.reverseSort
    }

    /**
     * 手动切换播放器类型
     */
    fun switchPlayer(type: Int) {
        // The manual choice persists in this ViewModel, so later loadPlayInfo calls keep it over
        // preferences and the source cache.
        userSelectedPlayerType = type
        _playerType.value = type
        _playerSource.value = context.getString(R.string.play_source_user)
    }

    /**
     * 自动切换播放器后还原为手选或默认播放器
     */
    fun restorePlayerAfterAutoSwitch(): Int {
        // A manual choice is restored first. Otherwise the type and label captured by the last
        // loadPlayInfo are restored.
        val type = if (userSelectedPlayerType >= 0) userSelectedPlayerType else defaultPlayerType
        _playerType.value = type
        _playerSource.value = if (userSelectedPlayerType >= 0) {
            context.getString(R.string.play_source_user)
        } else {
            defaultPlayerSource
        }
        return type
    }

    /**
     * 在播放器 0 与 2 之间切换，来源标为自动
     */
    fun cyclePlayer(): Int {
        // Only type 0 goes to 2; every other type, such as 3, goes to 0. userSelectedPlayerType is
        // not changed, so a later restore still returns to the earlier choice.
        val newType = when (_playerType.value) {
            0 -> 2
            else -> 0
        }
        _playerType.value = newType
        _playerSource.value = context.getString(R.string.play_source_auto)
        return newType
    }


    /**
     * 切换画面比例并写回 playerCfg["sc"]
     */
    fun switchScale(scaleType: Int) {
        // The scale is written to three places: the flow, the "play_scale" preference and the "sc"
        // field of playerCfg, which is then copied into the VodInfo.
        _scaleType.value = scaleType
        launchIO {
            appPreferences.saveValueSuspend("play_scale", scaleType)
        }
        updatePlayerCfg { put("sc", scaleType) }
    }

    /**
     * 循环切换画面比例
     */
    fun cycleScale(): Int {
        val order = intArrayOf(0, 1, 2, 3, 4, 5)
        // A value not in the order list gives index -1 and so wraps to 0. 5 also wraps to 0.
        val currentIdx = order.indexOf(_scaleType.value)
        val nextIdx = (currentIdx + 1) % order.size
        val newScale = order[nextIdx]
        switchScale(newScale)
        return newScale
    }

    /**
     * 切换播放倍速
     */
    fun switchSpeed(speed: Float) {
        _speed.value = speed
    }

    /** 更新解析器列表 */
    fun setParseBeans(beans: List<ParseBean>) {
        _parseBeans.value = beans
    }

    /** 切换解析器 */
    fun changeParse(bean: ParseBean) {
        _currentParse.value = bean
    }

    /**
     * A result with all defaults has an empty URL and no error; loadAndResolve returns it when
     * there is no source key or the response is not JSON.
     */
    data class ResolvedPlay(val url: String = "", val headers: Map<String, String>? = null, val needParse: Boolean = false, val error: String? = null, val parseSource: String? = null)

    /** 同 runCatching，但不吞掉协程取消 */
    private inline fun <T> runCatchingResume(block: () -> T): Result<T> {
        /**
         * Works like runCatching, but coroutine cancellation, which is this CancellationException
         * type on the JVM, is rethrown so that cancelling the caller still stops it.
         */
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 解析并获取实际播放地址（含超级解析、直链判断）
     * @param url 原始视频地址
     * @return 解析后的实际播放地址，error 非空时表示失败
     */
    suspend fun loadAndResolve(url: String): ResolvedPlay {
        // Without a source key it returns an empty result at once, before the previous backup
        // round is touched.
        val sk = sourceKey ?: return ResolvedPlay()
        val vod = _vodInfo.value
        val flag = vod?.playFlag ?: ""

        // Any earlier backup round is cancelled and forgotten before the URL is checked, so even
        // an empty URL ends the previous collection.
        collectGeneration++
        backupCollectJob?.cancel()
        backupCollectJob = null
        backupPlayUrls.clear()
        backupSeenUrls.clear()

        if (url.isEmpty()) return ResolvedPlay(error = context.getString(R.string.play_err_no_video_addr))

        // 先尝试按协议地址直接转换
        val protocolOutcome = runCatchingResume {
            // Protocol conversion runs on the IO dispatcher; a thrown exception counts as "no
            // protocol match" and resolution continues.
            withContext(Dispatchers.IO) {
                playResolver.resolveProtocol(url, sk)
            }
        }.getOrNull()
        if (protocolOutcome != null) {
            val resolvedUrl = protocolOutcome.url
            val protocolError = protocolOutcome.error
            // A protocol error ends resolution. An empty URL without an error falls through to
            // parseVod.
            if (protocolError != null) return ResolvedPlay(error = protocolError)
            if (resolvedUrl.isNotEmpty()) {
                // For protocol URLs, the resolved address is the progress key and only the
                // player-config headers are sent.
                setProgressKey(resolvedUrl)
                val headers = playerCfgHeaders()
                val mergedHeaders = mergeHeaders(null, headers)
                return ResolvedPlay(url = resolvedUrl, headers = mergedHeaders)
            }
        }

        // Exceptions become an empty response and follow the same path as an empty reply.
        val info = runCatchingResume { playResolver.parseVod(sk, flag, url, emptyList()) }.getOrDefault("")
        if (info.isEmpty()) {
            // parseVod 无返回但 url 是视频直链时直接播放
            return if (DefaultConfig.isVideoFormat(url)) ResolvedPlay(url = url)
            else ResolvedPlay(error = context.getString(R.string.play_err_fetch_info))
        }

        // A non-JSON response gives an empty result with no error.
        val obj = runCatching { JSONObject(info) }.getOrNull() ?: return ResolvedPlay()
        var playUrl = obj.optString("url")
        // When the response has no "url", the original address is used; a JSON array string is
        // reduced to one URL by quality.
        if (playUrl.isEmpty()) playUrl = url
        if (playUrl.startsWith("[")) playUrl = firstUrlByArray(playUrl)
        // Headers from the response's "header" JSON string apply from here on, on every path that
        // returns playUrl or a parser result.
        val resolvedHeaderMap = parseHeaderStr(obj.optString("header"))

        // 返回的playUrl再次检查是否是特殊协议
        val secondProtocolOutcome = runCatchingResume {
            // The second protocol check uses the response headers, not the player-config headers.
            withContext(Dispatchers.IO) {
                playResolver.resolveProtocol(playUrl, sk)
            }
        }.getOrNull()
        if (secondProtocolOutcome != null) {
            val resolvedUrl = secondProtocolOutcome.url
            val protocolError = secondProtocolOutcome.error
            if (protocolError != null) return ResolvedPlay(error = protocolError)
            if (resolvedUrl.isNotEmpty()) {
                val resolvedMergedHeaders = mergeHeaders(resolvedHeaderMap, null)
                return ResolvedPlay(url = resolvedUrl, headers = resolvedMergedHeaders)
            }
        }

        // 是否需要解析（parse:1 走解析；无 parse 字段时非视频直链走解析）
        val needParse = if (obj.has("parse")) obj.optInt("parse", 1) == 1
            else !DefaultConfig.isVideoFormat(playUrl)

        // jx=1 强制解析
        val needParseExt = obj.optInt("jx", 0) == 1

        // 提取弹幕字段（danmaku优先，兼容danmu）
        var dm = obj.optString("danmaku")
        // "danmaku" takes priority and "danmu" is only the fallback.
        if (dm.isEmpty()) dm = obj.optString("danmu")

        // 进度键：后端key优先，回退stableProgressKey
        val backendKey = obj.optString("key")
        // A backend "key" wins. Otherwise the stable key is built, and a null VodInfo then uses
        // episode index 0.
        if (backendKey.isNotEmpty()) setProgressKey(backendKey)
        else setProgressKey(buildStableProgressKey(vod, flag))
        // An empty danmaku field keeps the previous source and its cache.
        if (dm.isNotEmpty()) setDanmuSource(dm)

        // 无需解析且无 jx 标记时直接播放
        if (!needParse && !needParseExt) {
            // Without "parse" and "jx", playUrl is returned as is with the response headers.
            return ResolvedPlay(url = playUrl, headers = resolvedHeaderMap)
        }

        val urlLower = playUrl.lowercase(Locale.ROOT)
        // 直链直接返回
        val isDirectPlayable = playUrl.startsWith("http") &&
            (DefaultConfig.isVideoFormat(playUrl) ||
             urlLower.endsWith("m3u8") ||
             urlLower.endsWith(".mpd"))
        // Only http URLs in a video format, or ending in m3u8 or .mpd, skip the parser even though
        // parsing was requested.
        if (isDirectPlayable) {
            // 未带 User-Agent 时注入默认 UA
            val userAgentKey = "User-Agent"
            // Only the exact spellings "User-Agent" and "user-agent" count as present.
            val needDefaultUa = resolvedHeaderMap == null || !resolvedHeaderMap.keys.any { key ->
                key == userAgentKey || key == userAgentKey.lowercase(Locale.ROOT)
            }
            // The default agent is added to a copy of the header map; a missing map becomes a
            // single-entry map.
            val finalHeaders = if (needDefaultUa) {
                (resolvedHeaderMap ?: emptyMap()) + (userAgentKey to
                    "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) " +
                    "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 " +
                    "Mobile/15E148 Safari/604.1")
            } else {
                resolvedHeaderMap
            }
            return ResolvedPlay(url = playUrl, headers = finalHeaders)
        }

        // 查找解析器：优先 _currentParse（用户手选），否则按 jx / playUrl / 线路决定
        var parseBean: ParseBean? = _currentParse.value
        // When the user has chosen a parser, useParse stays true and is reported as needParse.
        var useParse = true
        if (parseBean == null) {
            // Empty when the response has no "playUrl".
            val extPlayUrl = obj.optString("playUrl") ?: ""
            // Super parse is used when jx=1, or when playUrl is empty and the flag is a parse
            // flag. The bean is then the default one in the list, the first one, or the
            // repository's default, in that order.
            val shouldUseSuperParse = needParseExt || (extPlayUrl.isEmpty() &&
                runCatchingResume { playResolver.isParseFlag(flag) }.getOrDefault(false))
            useParse = shouldUseSuperParse
            if (shouldUseSuperParse) {
                val beans = _parseBeans.value
                parseBean = beans.firstOrNull { it.isDefault }
                    ?: beans.firstOrNull()
                    ?: runCatchingResume { playResolver.loadDefaultParse() }.getOrNull()
            } else {
                // 用接口返回的 playUrl 构建解析器
                parseBean = buildParseBean(extPlayUrl)
            }
        }

        // Keeps the parser's error message so that the final failure can report it instead of the
        // generic text.
        var parseError: String? = null
        if (parseBean != null) {
            // 设置解析阶段提示
            _resolveStage.value = when (parseBean.type) {
                // Parser type 0 shows the sniff stage and type 4 the super stage; every other type
                // shows the parse stage.
                0 -> RESOLVE_STAGE_SNIFF
                4 -> RESOLVE_STAGE_SUPER
                else -> RESOLVE_STAGE_PARSE
            }

            // The finally block resets the stage indicator even when the parse throws or is
            // cancelled.
            val parseOutcome = try {
                runCatchingResume {
                    playResolver.parse(
                        parseBean,
                        playUrl,
                        flag
                    )
                }.getOrNull()
            } finally {
                _resolveStage.value = 0
            }

            val parseResult = parseOutcome?.result
            parseError = parseResult?.error
            // 解析命中：记录地址并启动后台采集
            if (parseResult != null && parseResult.url.isNotEmpty()) {
                // The hit is stored without its query string, so the seen set holds it before the
                // collector starts.
                backupSeenUrls.add(normalizeVideoUrl(parseResult.url))
                startCollectBackups(parseOutcome?.backupSource)
                // Parser headers override response headers that have the same name.
                val mergedHeaders = mergeHeaders(resolvedHeaderMap, parseResult.headers)
                return ResolvedPlay(url = parseResult.url, headers = mergedHeaders, needParse = useParse, parseSource = parseResult.parseSource)
            }
            // 主路径无结果时等待首个备用地址
            val pgFallback = parseOutcome?.backupSource
            // With no primary result, it waits up to BACKUP_FIRST_TIMEOUT_MS (20 seconds) for the
            // first backup. On a hit, collection continues in the background from the same source.
            if (pgFallback != null) {
                val firstPlay = withTimeoutOrNull(BACKUP_FIRST_TIMEOUT_MS) {
                    loadAndResolveBackup(pgFallback)
                }
                if (firstPlay != null && firstPlay.url.isNotEmpty()) {
                    backupSeenUrls.add(normalizeVideoUrl(firstPlay.url))
                    startCollectBackups(pgFallback)
                    return ResolvedPlay(url = firstPlay.url, headers = firstPlay.headers, needParse = useParse, parseSource = firstPlay.parseSource)
                }
            }
        }

        // 解析失败：如果 playUrl 是视频格式直链或 http 地址，直接播放
        if (DefaultConfig.isVideoFormat(playUrl) || playUrl.startsWith("http")) {
            // As a last resort, any http address or video-format address is played unparsed; only
            // other addresses produce an error.
            return ResolvedPlay(url = playUrl, headers = resolvedHeaderMap)
        }
        // Falls back to the generic parse-failed text when the parser gave no error message.
        return ResolvedPlay(error = parseError ?: context.getString(R.string.play_err_parse_failed))
    }

    /**
     * 构建解析器 Bean
     * - json: 前缀 → JSON 解析器（仅 URL）
     * - parse: 前缀 → 按名称查询 parseBeans，未找到时按普通地址处理
     * - 否则视为 Webview URL 解析器（仅 URL）
     */
    private fun buildParseBean(parseUrl: String): ParseBean {
        return when {
            parseUrl.startsWith("json:") -> ParseBean().also {
                it.setType(1)
                it.url = parseUrl.substring(5)
            }
            parseUrl.startsWith("parse:") -> {
                val name = parseUrl.substring(6)
                _parseBeans.value.firstOrNull { it.name == name } ?: ParseBean().also {
                    it.setType(0)
                    it.url = parseUrl
                }
            }
            else -> ParseBean().also {
                it.setType(0)
                it.url = parseUrl
            }
        }
    }

    /**
     * 构建稳定的进度键，优先使用 episodeId
     * 格式: sourceKey|vodId|flag|集索引|{episodeId 或 集地址}
     * 用于进度恢复和历史记录，确保同源不同线不串进度
     */
    private fun buildStableProgressKey(vod: VodInfo?, flag: String): String {
        // Unlike resolveProgressKey, this key is not hashed. For example, it reads "sk|42|A|3|e9",
        // or with no episodeId "sk|42|A|3|" followed by the episode URL.
        val sk = sourceKey.orEmpty()
        val vodId = vod?.id.orEmpty()
        val idx = vod?.playEpisodeIndex ?: 0
        // 优先用 episodeId 区分同名不同集；无 episodeId 回退集地址
        val ep = vod?.getVodSeries(flag, idx)
        val epIdentity = if (!ep?.episodeId.isNullOrEmpty()) {
            "${idx}|${ep?.episodeId}"
        } else {
            val epUrl = ep?.url ?: ""
            "${idx}|${epUrl}"
        }
        return "${sk}|${vodId}|${flag}|${epIdentity}"
    }

    private fun isUrlLike(value: String): Boolean {
        // The http check ignores case, so https and HTTP also count; protocol-relative "//"
        // addresses are accepted too.
        return value.startsWith("http", ignoreCase = true) || value.startsWith("//")
    }

    /** 判断地址是否像 HLS 分片 */
    internal fun isHlsSegment(url: String): Boolean {
        // ".ts" must appear somewhere, plus a /hls/, /seg/ or /segment/ path or six or more digits
        // before ".ts". For example, "x/123456.ts?a=1" matches, but "x/12.ts" does not.
        val lower = url.lowercase(Locale.ROOT)
        return lower.contains(".ts") && (lower.contains("/hls/") || lower.contains("/seg/") ||
            lower.contains("/segment/") || Regex("\\d{6,}\\.ts(\\?|$)").containsMatchIn(lower))
    }

    /** 去掉地址中的查询参数 */
    internal fun normalizeVideoUrl(url: String): String {
        // Only a '?' after the first character cuts the URL, so "a.m3u8?t=1" becomes "a.m3u8".
        val idx = url.indexOf('?')
        return if (idx > 0) url.substring(0, idx) else url
    }

    /** 合并请求头，后者覆盖前者；都为空时返回 null */
    private fun mergeHeaders(base: Map<String, String>?, extra: Map<String, String>?): Map<String, String>? {
        // Empty maps count as absent.
        if (base.isNullOrEmpty() && extra.isNullOrEmpty()) return null
        if (base.isNullOrEmpty()) return extra
        if (extra.isNullOrEmpty()) return base
        // Works on a copy, so neither input map is changed; on a shared name the extra value wins.
        val merged = HashMap(base)
        merged.putAll(extra)
        return merged
    }

    /** 从 url 数组中按画质挑选地址 */
    private fun firstUrlByArray(jsonArrayStr: String): String {
        if (!jsonArrayStr.startsWith("[")) return jsonArrayStr
        return runCatching {
            val array = JSONArray(jsonArrayStr)
            var bestUrl = ""
            var bestFallback = ""
            var bestScore = Int.MIN_VALUE

            // The first URL seen is kept as a fallback. Since bestScore starts at Int.MIN_VALUE,
            // even a score of -1 picks a URL.
            fun record(qualityLabel: String, url: String) {
                if (url.isEmpty()) return
                if (bestFallback.isEmpty()) bestFallback = url
                // A label with no recognizable quality falls back to scoring the URL text.
                val score = qualityScore(qualityLabel).takeIf { it >= 0 } ?: qualityScoreFromUrl(url)
                if (score > bestScore) {
                    bestScore = score
                    bestUrl = url
                }
            }

            // 常见格式: [画质, 地址, 画质, 地址]
            for (i in 0 until array.length() step 2) {
                // Entries are read in pairs. A missing second element reads as an empty string.
                val first = array.optString(i).trim()
                val second = if (i + 1 < array.length()) array.optString(i + 1).trim() else ""
                val firstIsUrl = isUrlLike(first)
                val secondIsUrl = isUrlLike(second)

                when {
                    // A label and URL pair may come in either order. When both entries are URLs
                    // only the first is scored, and a pair with no URL is skipped.
                    secondIsUrl && !firstIsUrl -> record(first, second)
                    firstIsUrl && !secondIsUrl -> record(second, first)
                    firstIsUrl && secondIsUrl -> record("", first)
                }
            }
            // The result is empty only when no URL was recorded at all.
            bestUrl.ifEmpty { bestFallback }
        }.getOrDefault(jsonArrayStr)
    }

    private fun qualityScore(raw: String): Int {
        val text = raw.lowercase(Locale.ROOT)
        return when {
            // Keyword classes are checked from highest to lowest and the first match wins, so "4K
            // 1080" scores 2160.
            text.contains("4k") || text.contains("8k") || text.contains("uhd") || text.contains("\u6781\u6e05") || text.contains("2160") || text.contains("3840") || text.contains("4096") -> 2160
            text.contains("2k") || text.contains("1440") || text.contains("qhd") -> 1440
            text.contains("\u84dd\u5149") || text.contains("\u8d85\u6e05") -> 1080
            else -> {
                // 正则提取纯数字分辨率
                val re = Regex("(\\d{3,4})")
                // Only the first run of three or four digits counts. For example, "720p" gives 720
                // and "360" gives 360.
                val res = re.find(text)?.groupValues?.get(1)?.toIntOrNull()
                if (res != null) {
                    when {
                        res >= 2160 -> 2160
                        res >= 1440 -> 1440
                        res >= 1080 -> 1080
                        res >= 720 -> 720
                        res >= 480 -> 480
                        else -> 360
                    }
                } else {
                    when {
                        // "hd" and "sd" are checked only when the label holds no three- or
                        // four-digit number; -1 means unknown.
                        text.contains("\u9ad8\u6e05") || text.contains("hd") -> 720
                        text.contains("\u6807\u6e05") || text.contains("sd") -> 480
                        text.contains("\u6d41\u7545") -> 360
                        else -> -1
                    }
                }
            }
        }
    }

    private fun qualityScoreFromUrl(url: String): Int {
        val text = url.lowercase(Locale.ROOT)
        return when {
            // Plain substring tests on the whole lowercased URL, so a "1080" anywhere in the path
            // or query scores 1080.
            text.contains("4k") || text.contains("8k") || text.contains("uhd") || text.contains("2160") || text.contains("3840") || text.contains("4096") || text.contains("\u6781\u6e05") -> 2160
            text.contains("1440") || text.contains("2k") -> 1440
            text.contains("1080") || text.contains("\u84dd\u5149") || text.contains("\u8d85\u6e05") -> 1080
            text.contains("720") || text.contains("\u9ad8\u6e05") -> 720
            text.contains("480") || text.contains("\u6807\u6e05") -> 480
            text.contains("360") || text.contains("\u6d41\u7545") -> 360
            else -> -1
        }
    }

    /**
     * Invalid JSON gives null. An empty object gives an empty map, which mergeHeaders then treats
     * as absent.
     */
    private fun parseHeaderStr(headerJson: String): Map<String, String>? {
        if (headerJson.isEmpty()) return null
        return runCatching {
            val obj = JSONObject(headerJson)
            val map = HashMap<String, String>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = obj.optString(key)
            }
            map
        }.getOrNull()
    }

    /** 从 playerCfg["headers"] 解析播放器注入的请求头 */
    private fun playerCfgHeaders(): Map<String, String>? {
        // Expects "headers" to be an array of {name, value} objects. Items without a name are
        // skipped, and no usable item gives null.
        val cfg = playerCfg ?: return null
        return runCatching {
            val arr = cfg.optJSONArray("headers") ?: return@runCatching null
            val map = HashMap<String, String>()
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val name = item.optString("name")
                if (name.isNotEmpty()) map[name] = item.optString("value")
            }
            if (map.isEmpty()) null else map
        }.getOrNull()
    }

    /** 从 playerCfg["headers"] 解析播放器注入的请求头 */
    fun getPlayerCfgHeaders(): Map<String, String>? {
        // Same format and result as playerCfgHeaders, exposed to callers outside this class.
        val cfg = playerCfg ?: return null
        return runCatching {
            val arr = cfg.optJSONArray("headers") ?: return@runCatching null
            val map = HashMap<String, String>()
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val name = item.optString("name")
                val value = item.optString("value")
                if (name.isNotEmpty()) map[name] = value
            }
            if (map.isEmpty()) null else map
        }.getOrNull()
    }

    /**
     * 加载弹幕内容；失败返回 null。
     */
    suspend fun fetchDanmu(url: String): String? =
        runCatchingResume {
            // Runs on IO; failures give null while cancellation still propagates.
            withContext(Dispatchers.IO) {
                playResolver.readDanmu(url)
            }
        }.getOrNull()

    /** 缓存下载后的弹幕内容，供投屏等场景复用 */
    fun cacheDanmuContent(content: String) {
        // Empty content is ignored and leaves any previous cache in place.
        if (content.isNotEmpty()) {
            danmuContentCache = content
        }
    }

    /** 获取缓存的弹幕内容 */
    val cachedDanmuContent: String? get() = danmuContentCache

    /** 获取当前弹幕源 */
    fun getDanmu(): String = danmuSource

    /** 将弹幕源中的 -1 端口替换为本地服务端口 */
    private fun resolveDanmuSource(rawSource: String): String {
        if (rawSource.isEmpty()) return rawSource
        if (rawSource.contains("127.0.0.1:-1") || rawSource.contains("localhost:-1")) {
            val port = controlManager.currentPort()
            val realPort = if (port > 0) port else 9978
            return rawSource
                .replace("127.0.0.1:-1", "127.0.0.1:$realPort")
                .replace("localhost:-1", "localhost:$realPort")
        }
        return rawSource
    }

    /** 设置弹幕源 */
    fun setDanmu(source: String) {
        // The cache is dropped before the new source is stored.
        danmuContentCache = null
        danmuSource = resolveDanmuSource(source)
    }

    /** 设置弹幕源 */
    fun setDanmuSource(source: String) {
        danmuContentCache = null
        danmuSource = resolveDanmuSource(source)
    }

    /** 设置进度存储键 */
    fun setProgressKey(key: String?) {
        progressKey = key
    }
    /** 设置字幕地址 */
    fun setSubtitle(subtitle: String) {
        playSubtitle = subtitle
    }
    /** 获取字幕地址 */
    fun getSubtitle(): String = playSubtitle
    /** 应用 playerCfg 选项到播放器 */
    fun applyPlayerConfig(mPlayer: MyVideoView, sysMode: Int) {
        // playerCfg may be null here, for example when loadPlayInfo received no config or invalid
        // config.
        playerHelper.updateCfg(mPlayer, playerCfg, sysMode)
    }

    /** 修改 playerCfg 并同步到 vodInfo */
    private fun updatePlayerCfg(action: JSONObject.() -> Unit) {
        // Creates and stores an empty config when none exists. Errors thrown by the action or by
        // serialization are swallowed.
        val cfg = playerCfg ?: JSONObject().also { playerCfg = it }
        runCatching {
            cfg.action()
            _vodInfo.value?.setPlayerCfg(cfg.toString())
        }
    }

    /**
     * 保存播放记录
     */
    fun saveVodRecord(currentPos: Long = _currentPosition.value) {
        // The position serves only as a guard: records are not saved while playback has made no
        // progress.
        if (currentPos <= 0) return
        val vodInfo = _vodInfo.value ?: return
        val sourceKey = this.sourceKey ?: return
        val vodId = vodInfo.id ?: return

        // 写入进度键：有线路时用稳定键，否则用最近播放地址
        vodInfo.saveCurrentEpisodeInfo()
        val flag = vodInfo.playFlag
        vodInfo.playProgressKey = if (!flag.isNullOrEmpty()) {
            buildStableProgressKey(vodInfo, flag)
        } else {
            lastPlayUrl
        }

        // 是否已看到最后一集
        var seriesSize = 0
        if (!flag.isNullOrEmpty()) {
            val seriesMap = vodInfo.seriesMap
            val list = seriesMap?.get(flag)
            seriesSize = list?.size ?: 0
            val idx = vodInfo.playEpisodeIndex
            if (list != null && idx >= 0 && idx < list.size) {
                // The play note shows the episode's name, or an empty string, and is set only for
                // a valid index.
                vodInfo.playNote = list[idx].name ?: ""
            }
        }
        // In normal order, index 11 of 12 episodes counts as done. In reversed order, index 0
        // counts. An empty or missing list never counts.
        val watchDone = if (vodInfo.reverseSort) vodInfo.playEpisodeIndex == 0 else seriesSize > 0 && vodInfo.playEpisodeIndex + 1 >= seriesSize

        val flagKey = !watchDone
        if (sourceKey.isNotEmpty() && vodId.isNotEmpty()) {
            // The update flag for sourceKey_vodId is set to true while episodes remain and to
            // false after the last one.
            videoUpdateChecker.updateFlags[sourceKey + "_" + vodId] = flagKey
        }

        // 通知刷新
        AppEvents.bus.post(RefreshEvent(3))

        // Unlike the silent save after an episode switch, a failure here is reported through
        // error().
        launchIO {
            runCatching {
                roomDataManger.saveRecord(sourceKey, vodInfo)
            }.onFailure { e ->
                // 保存失败时提示错误
                error(context.getString(R.string.play_err_save_record, e.message ?: ""))
            }
        }
    }

    /** 取消后台协议任务 */
    fun stopProtocolTasks() {
        // The protocol job is cancelled and cleared before Thunder and Jianpian are stopped. Other
        // release errors are swallowed, but cancellation is rethrown.
        try {
            // 取消解析器的协议任务
            playResolver.protocolJob?.cancel(null)
            playResolver.protocolJob = null
            // 停止 Thunder 与 Jianpian
            runCatching { Thunder.stop(false) }
            Jianpian.finish()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // 忽略释放错误
        }
    }

    fun castCurrentToDevice(device: CastDevice, callback: ((Boolean) -> Unit)? = null) {
        // Without a current URL nothing is cast, and the callback receives false at once.
        val url = _currentUrl.value
        if (url.isEmpty()) {
            error(context.getString(R.string.play_err_no_content_cast))
            callback?.invoke(false)
            return
        }
        val episode = _currentEpisode.value
        val episodeTitle = episode?.name ?: ""
        // The downloaded danmaku body is preferred over the source address, and danmaku is enabled
        // only when one of them is non-empty.
        val danmuUrl = cachedDanmuContent ?: getDanmu()
        val data = CastData(
            url = url,
            title = _title.value.ifEmpty { episodeTitle },
            position = _currentPosition.value,
            duration = _duration.value,
            isPlaying = _playState.value == PlayState.PLAYING,
            episodeTitle = episodeTitle,
            playerType = _playerType.value,
            danmuUrl = if (danmuUrl.isNotEmpty()) danmuUrl else null,
            danmuEnabled = danmuUrl.isNotEmpty()
        )
        // The result is reported as a toast or an error, and then passed to the optional callback.
        CastManager.getInstance(application).castToDevice(device, data) { success ->
            if (success) {
                toast(context.getString(R.string.cast_success))
            } else {
                error(context.getString(R.string.cast_failed))
            }
            callback?.invoke(success)
        }
    }

    /** 开始扫描局域网可投屏设备 */
    fun startCastDiscovery() {
        // A scan already running makes this call a no-op, and a new scan starts with an empty
        // device list.
        if (_castScanning.value) return
        _castScanning.value = true
        _castDevices.value = emptyList()
        CastManager.getInstance(application).startDeviceDiscovery(object : DeviceDiscovery.DeviceDiscoveryListener {
            override fun onDeviceFound(device: CastDevice) {
                // Builds a new list so the StateFlow publishes a changed value. Devices with a
                // known deviceId are skipped.
                val current = ArrayList(_castDevices.value)
                if (current.none { it.deviceId == device.deviceId }) {
                    current.add(device)
                    _castDevices.value = current
                }
            }
            override fun onDiscoveryComplete() {
                _castScanning.value = false
            }
            override fun onDiscoveryError(error: String) {
                _castScanning.value = false
                // Qualified with the outer class because the listener object is the receiver
                // inside this block.
                this@PlayViewModel.error(error)
            }
        })
    }

    /** 停止设备扫描 */
    fun stopCastDiscovery() {
        CastManager.getInstance(application).stopDeviceDiscovery()
        _castScanning.value = false
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running discovery when the ViewModel goes away.
        stopCastDiscovery()
    }

    companion object {
        // 解析阶段
        const val RESOLVE_STAGE_NONE = 0
        /**
         * These values are written to resolveStage while a parser runs.
         */
        const val RESOLVE_STAGE_PARSE = 1
        const val RESOLVE_STAGE_SNIFF = 2
        const val RESOLVE_STAGE_SUPER = 3

        /** 播放倍速选项 */
        val SPEED_OPTIONS = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f)
        /**
         * The prefix used by the progress keys built in resolveProgressKey.
         */
        private const val PROGRESS_KEY_PREFIX = "vod_progress_"
        private const val DEFAULT_START_POSITION = 0L
        // 等待首个备用地址的超时
        private const val BACKUP_FIRST_TIMEOUT_MS = 20_000L
    }
}
