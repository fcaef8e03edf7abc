/*
 * Holds the live TV screen's state as StateFlows: the channel groups, the selected group, the
 * playing channel with its URL and request headers, that channel's programme guide, the
 * digit-entry buffer and the logo caches. Every play request ends in playChannelInternal, which
 * publishes the channel, URL and headers, saves the choice to preferences and starts a guide
 * lookup. After each successful channel load, restoreLastChannel picks what to play. Programme
 * guides come from one XMLTV or JSON feed. That feed is downloaded whole, parsed into an in-memory
 * map and stored as JSON in filesDir, so later channel switches are answered from memory until the
 * one-hour expiry. Background work runs through launchIO, and concurrent sets keep parallel EPG
 * and logo work from repeating.
 */
package com.draradex.kotlin.feature.live.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.draradex.kotlin.core.common.bean.Epginfo
import com.draradex.kotlin.core.common.bean.LiveChannelGroup
import com.draradex.kotlin.core.common.bean.LiveChannelItem
import com.draradex.kotlin.core.spider.ApiConfig
import java.io.ByteArrayInputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONArray
import org.json.JSONObject
import unnamed.EpgDataLoader
import unnamed.ErrorToastViewModel
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.ResponseClosingInputStream

/**
 * apiConfig supplies the channel groups, the default EPG and logo URLs and the play-header rules.
 * appPreferences stores favourites, the last played channel and user overrides such as epg_url and
 * logo_url. okHttpHelper performs the feed and logo downloads made here.
 */
class LiveViewModel(
    internal val context: Context,
    private val apiConfig: ApiConfig,
    private val appPreferences: PreferenceStore,
    private val okHttpHelper: OkHttpHelper
) : ErrorToastViewModel() {

    // ===== 频道数据 =====
    private val _channelGroups = MutableStateFlow<List<LiveChannelGroup>>(emptyList())
    val channelGroups: StateFlow<List<LiveChannelGroup>> = _channelGroups.asStateFlow()

    private val _currentGroupIndex = MutableStateFlow(-1)
    val currentGroupIndex: StateFlow<Int> = _currentGroupIndex.asStateFlow()

    private val _currentGroup = MutableStateFlow<LiveChannelGroup?>(null)
    val currentGroup: StateFlow<LiveChannelGroup?> = _currentGroup.asStateFlow()

    /**
     * Holds a copy of the list item rather than the item itself, so the source methods change this
     * copy first and playChannel then writes its sourceIndex back into the list item.
     */
    internal val _currentChannel = MutableStateFlow<LiveChannelItem?>(null)
    val currentChannel: StateFlow<LiveChannelItem?> = _currentChannel.asStateFlow()

    private val _currentUrl = MutableStateFlow("")
    val currentUrl: StateFlow<String> = _currentUrl.asStateFlow()

    private val _currentHeaders = MutableStateFlow<Map<String, String>>(emptyMap())
    val currentHeaders: StateFlow<Map<String, String>> = _currentHeaders.asStateFlow()

    /**
     * Set by loadEpg only while the fetched guide still belongs to the current channel, and
     * emptied by requestEpg while a fresh download runs.
     */
    internal val _epgList = MutableStateFlow<List<Epginfo>>(emptyList())
    val epgList: StateFlow<List<Epginfo>> = _epgList.asStateFlow()

    // ===== 播放状态 =====
    private val _playState = MutableStateFlow(0)
    /**
     * Reset to 0 each time a channel starts playing; other values come only from updatePlayState.
     */
    val playState: StateFlow<Int> = _playState.asStateFlow()

    // ===== Logo 缓存 =====
    private val channelLogoCache = ConcurrentHashMap<String, LogoCacheEntry>()
    /**
     * Holds the epgIds whose logo failed from every address. It lives only in memory, so
     * preloading skips them until this ViewModel is recreated.
     */
    private val logoFailedCache: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * A 24-hour limit shared by the in-memory logo entries and the PNG files on disk.
     */
    private val LOGO_CACHE_EXPIRE_MS = 24 * 60 * 60 * 1000L
    private val LOGO_CACHE_DIR = "live_logo_cache"

    // ===== 数字选台 =====
    private val _channelNumberInput = MutableStateFlow("")
    val channelNumberInput: StateFlow<String> = _channelNumberInput.asStateFlow()

    // ===== Loading 状态 =====
    private val _loadState = MutableStateFlow(LiveLoadState.IDLE)
    val loadState: StateFlow<LiveLoadState> = _loadState.asStateFlow()

    // ===== Toast =====
    private val _toastMsg = MutableStateFlow<String?>(null)
    val toastMsg: StateFlow<String?> = _toastMsg.asStateFlow()

    // ===== 内部状态 =====
    private var currentChannelIndex: Int = -1
    /**
     * The group of the channel actually playing, which can differ from currentGroupIndex while the
     * user browses another group; source switches replay at this index together with
     * currentChannelIndex.
     */
    var playingGroupIndex: Int = -1
        private set
    /**
     * Stops preloadAllChannelLogos from starting a second run while one is in progress.
     */
    @Volatile
    private var logoPreloading = false
    /**
     * Consulted by isNeedPassword and getAccessibleChannels, which compare it with each group's
     * groupIndex.
     */
    private val passwordConfirmedGroups = mutableSetOf<Int>()

    /**
     * The parsed guide of one source URL. It is read and replaced from IO coroutines, and is
     * volatile so that an instance published by one coroutine is seen by the others.
     */
    @Volatile
    private var xmltvCache: XmltvCache? = null
    private var xmltvCacheLoadedFromFile = false
    /**
     * Holds the URLs whose feed is being downloaded; downloadFullEpg adds and removes entries so
     * that two coroutines do not fetch the same feed at once.
     */
    private val downloadingXmltvUrls = ConcurrentHashMap.newKeySet<String>()

    // 首次启动待恢复播放索引
    private var initialGroupIndex: Int = -1
    private var initialChannelIndex: Int = -1

    companion object {
        private const val KEY_LIVE_FAVORITES = "live_favorites"
        private const val EPG_RAW_FILE = "epg_data.xml"
        private const val EPG_GZ_FILE = "epg_data.xml.gz"
        /**
         * The longest time a request waits for another coroutine's download of the same URL before
         * it tries its own.
         */
        private const val EPG_DOWNLOAD_WAIT_MS = 20000L
        private const val XMLTV_CACHE_FILE = "xmltv_cache.json"
        /**
         * One hour; the downloaded feed files use the same age limit, written as a literal.
         */
        private const val XMLTV_CACHE_EXPIRE_MS = 60 * 60 * 1000L
    }

    /**
     * start and stop keep the raw feed time strings: the first eight characters are read as
     * yyyyMMdd and characters 8 to 11 as HHmm.
     */
    data class XmltvProgramme(val start: String, val stop: String, val title: String)

    /**
     * channels maps a feed channel id to its display name, and programmes maps the same ids to
     * their entries; cacheTime is in epoch milliseconds.
     */
    data class XmltvCache(
        val sourceUrl: String,
        val cacheTime: Long,
        val channels: Map<String, String>,
        val programmes: Map<String, List<XmltvProgramme>>
    )

    data class LogoCacheEntry(val drawable: Drawable, val cachedAt: Long)

    // ======================== Logo ========================

    fun cacheLogo(name: String, drawable: Drawable) {
        /**
         * The memory entry is stored first, so a failure while writing the PNG below still leaves
         * the logo usable until it expires.
         */
        channelLogoCache[name] = LogoCacheEntry(drawable, System.currentTimeMillis())
        try {
            val bitmap = when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                else -> {
                    // Drawables that report no intrinsic size, such as a plain colour, are
                    // rendered at 100 by 100 pixels.
                    val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 100
                    val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: 100
                    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bmp)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bmp
                }
            }
            val dir = getLogoCacheFile(name)
            dir.parentFile?.mkdirs()
            // Conversion or write errors are swallowed. The quality argument has no effect because
            // PNG is lossless.
            dir.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (_: Throwable) {}
    }

    fun getCachedLogo(name: String): Drawable? {
        val entry = channelLogoCache[name] ?: return null
        // Expired entries are removed when read, so an entry cached 25 hours ago returns null and
        // leaves the map.
        if (System.currentTimeMillis() - entry.cachedAt < LOGO_CACHE_EXPIRE_MS) return entry.drawable
        channelLogoCache.remove(name)
        return null
    }

    fun getLogoCacheFile(name: String): File {
        // Every character other than an ASCII letter, a digit or a CJK ideograph from U+4E00 to
        // U+9FA5 becomes an underscore, so "A&B 1" maps to A_B_1.png; names that differ only in
        // such characters share one file.
        val safeName = name.replace(Regex("[^a-zA-Z0-9\\u4e00-\\u9fa5]"), "_")
        return File(File(context.filesDir, LOGO_CACHE_DIR), "$safeName.png")
    }

    fun isLogoFailed(epgId: String): Boolean = epgId in logoFailedCache

    fun markLogoFailed(epgId: String) { logoFailedCache.add(epgId) }

    // ======================== 数字选台 ========================

    fun inputChannelDigit(digit: Int): String {
        val current = _channelNumberInput.value
        // The buffer holds at most five digits. With "12", a 3 gives "123", but with "12345" a 6
        // starts over as "6".
        val next = if (current.length >= 5) digit.toString() else current + digit
        _channelNumberInput.value = next
        return next
    }

    /** 确认数字选台，返回是否找到并播放 */
    fun confirmChannelNumber(): Boolean {
        val input = _channelNumberInput.value
        // The buffer is cleared before validation, so the next entry always starts empty whether
        // this one succeeds or not.
        _channelNumberInput.value = ""
        if (input.isEmpty()) return false
        val index = input.toIntOrNull() ?: return false
        if (index <= 0) return false
        val groups = _channelGroups.value
        // Channel numbers start at 1 and run across groups in order, counting only accessible
        // groups. With 10 channels in group 0, group 1 locked and 5 channels in group 2, number 12
        // lands on group 2 at index 12 - 11 = 1.
        var offset = 1
        for (gi in groups.indices) {
            val channels = getAccessibleChannels(groups[gi]) ?: continue
            val size = channels.size
            if (offset <= index && index <= offset + size - 1) {
                selectChannelGroup(gi)
                playChannel(gi, index - offset, false)
                return true
            }
            offset += size
        }
        toast(context.getString(com.draradex.kotlin.debug.R.string.toast_channel_not_found, index))
        return false
    }

    fun clearChannelNumber() { _channelNumberInput.value = "" }

    // ======================== 频道加载 ========================

    /** 从 ApiConfig 加载已缓存的数据 */
    fun loadChannels() {
        // LOADING is set on the calling thread, so progress can show before the IO coroutine
        // starts.
        _loadState.value = LiveLoadState.LOADING
        launchIO {
            apiConfig.ensureLiveChannelsLoaded()
            val groups = apiConfig.getChannelGroupList()
            // An empty result reports EMPTY and leaves the previously published groups as they
            // were.
            if (groups.isEmpty()) {
                _loadState.value = LiveLoadState.EMPTY
                return@launchIO
            }
            // A shallow copy is published, so collectors get a list instance that ApiConfig does
            // not hold.
            _channelGroups.value = ArrayList(groups)
            _loadState.value = LiveLoadState.SUCCESS
            // Must come after publishing, because restoreLastChannel reads the groups from
            // _channelGroups.
            restoreLastChannel()
        }
    }

    /** 从 URL 加载直播源 */
    fun loadLiveFromUrl(url: String) {
        launchIO {
            val success = apiConfig.loadLiveFromUrl(url)
            if (success) {
                // On success the groups are replaced and playback is restored as in loadChannels,
                // but loadState is not touched.
                _channelGroups.value = ArrayList(apiConfig.getChannelGroupList())
                restoreLastChannel()
                toast(context.getString(com.draradex.kotlin.debug.R.string.toast_live_switched))
            } else {
                toast(context.getString(com.draradex.kotlin.debug.R.string.toast_live_load_failed))
            }
        }
    }

    // ======================== 频道切换 ========================

    fun selectChannelGroup(groupIndex: Int) {
        val groups = _channelGroups.value
        if (groupIndex < 0 || groupIndex >= groups.size) return
        _currentGroupIndex.value = groupIndex
        _currentGroup.value = groups[groupIndex]
    }

    /**
     * With isSourceChange the item at these indexes is replayed with the source chosen on the
     * current copy, and the selected group and stored indexes stay as they are. Otherwise the
     * group becomes both the selected and the playing group.
     */
    fun playChannel(groupIndex: Int, channelIndex: Int, isSourceChange: Boolean) {
        val groups = _channelGroups.value
        if (groupIndex < 0 || groupIndex >= groups.size) return

        if (isSourceChange) {
            val channel = _currentChannel.value ?: return
            val channels = groups[groupIndex].liveChannels ?: return
            if (channels.isEmpty() || channelIndex < 0 || channelIndex >= channels.size) return
            // Carries the source choice from the _currentChannel copy into the list item, because
            // playChannelInternal publishes a fresh copy of the list item.
            channels[channelIndex].sourceIndex = channel.sourceIndex
            playChannelInternal(groups[groupIndex], channels[channelIndex])
        } else {
            val channels = groups[groupIndex].liveChannels ?: return
            if (channels.isEmpty() || channelIndex < 0 || channelIndex >= channels.size) return

            _currentGroupIndex.value = groupIndex
            _currentGroup.value = groups[groupIndex]
            currentChannelIndex = channelIndex
            playingGroupIndex = groupIndex
            playChannelInternal(groups[groupIndex], channels[channelIndex])
        }
    }

    private fun playChannelInternal(group: LiveChannelGroup, channel: LiveChannelItem) {
        // 适配 PLTV/8888 回放
        channel.include_back = channel.url?.contains("PLTV/8888") == true

        // A copy is published, so later changes made through _currentChannel.value by the source
        // methods reach the list item only when playChannel copies sourceIndex back.
        _currentChannel.value = channel.copy()
        val playUrl = channel.url ?: ""
        _currentUrl.value = "" // 先清空，保证同一地址也能重新触发播放
        _currentUrl.value = playUrl
        // Headers are recomputed for each URL because the rules match on substrings of the URL.
        _currentHeaders.value = buildPlayHeaders(playUrl)
        // Each play saves the channel for restoreLastChannel and asks for today's guide.
        saveLastChannel(group, channel)
        loadEpg(channel.channelName)
        _playState.value = 0
    }

    /**
     * Scans the header rules in order. The first rule that has any flag keyword contained in
     * playUrl adds all of its header pairs and ends the search; with a keyword "live" and header
     * {Referer: x}, a URL containing "live" gets {Referer=x}. With no match, a fixed User-Agent is
     * the only header. If reading the rules throws, the headers copied so far are kept and the
     * fixed User-Agent is added.
     */
    fun buildPlayHeaders(playUrl: String): Map<String, String> {
        val headers = HashMap<String, String>()
        val headersArray = apiConfig.getLivePlayHeaders()
        try {
            var matched = false
            if (headersArray != null && headersArray.size() > 0) {
                for (i in 0 until headersArray.size()) {
                    val item = headersArray.get(i).asJsonObject
                    val flags = item.getAsJsonArray("flag")
                    val headerObj = item.getAsJsonObject("header")
                    for (j in 0 until flags.size()) {
                        val keyword = flags.get(j).asString
                        if (playUrl.contains(keyword)) {
                            if (headerObj != null) {
                                for (key in headerObj.keySet()) {
                                    headerObj[key]?.let { headers[key] = it.asString }
                                }
                            }
                            matched = true
                            break
                        }
                    }
                    if (matched) break
                }
            }
            if (!matched) {
                headers["User-Agent"] = "Lavf/59.27.100"
            }
        } catch (_: Throwable) {
            headers["User-Agent"] = "Lavf/59.27.100"
        }
        return headers
    }

    fun playNext() {
        val next = getNextChannel(1) ?: return
        playChannel(next.first, next.second, false)
    }

    fun playPrevious() {
        val next = getNextChannel(-1) ?: return
        playChannel(next.first, next.second, false)
    }

    fun playNextSource() {
        val channel = _currentChannel.value ?: return
        // Single-source channels are ignored. nextSource and preSource change the published copy,
        // and playChannel then copies its sourceIndex into the list item.
        if (channel.sourceNum <= 1) return
        channel.nextSource()
        playChannel(playingGroupIndex, currentChannelIndex, true)
    }

    fun playPreSource() {
        val channel = _currentChannel.value ?: return
        if (channel.sourceNum <= 1) return
        channel.preSource()
        playChannel(playingGroupIndex, currentChannelIndex, true)
    }

    fun setSourceIndex(index: Int) {
        val channel = _currentChannel.value ?: return
        // Only indexes from 0 up to sourceNum - 1 are accepted.
        if (index < 0 || index >= channel.sourceNum) return
        channel.sourceIndex = index
        playChannel(playingGroupIndex, currentChannelIndex, true)
    }

    // ======================== 收藏 ========================

    fun toggleCollectCurrentChannel() {
        val channel = _currentChannel.value ?: return
        val channelName = channel.channelName ?: return
        launchIO {
            // The copy is mutable and keeps insertion order, so the saved array keeps the existing
            // order with new names at the end.
            val favorites = LinkedHashSet(getFavoriteSet())
            if (channelName in favorites) {
                favorites.remove(channelName)
                toast(context.getString(com.draradex.kotlin.debug.R.string.det_fav_del))
            } else {
                favorites.add(channelName)
                toast(context.getString(com.draradex.kotlin.debug.R.string.toast_fav_added))
            }
            saveFavoriteSet(favorites)
        }
    }

    fun isCurrentChannelCollected(): Boolean {
        val channel = _currentChannel.value ?: return false
        val channelName = channel.channelName ?: return false
        return channelName in getFavoriteSet()
    }

    /**
     * Returns true only for a valid index whose group has a password, when the skip-password
     * preference is off and the group is not yet confirmed.
     */
    fun isNeedPassword(groupIndex: Int): Boolean {
        val groups = _channelGroups.value
        if (groupIndex < 0 || groupIndex >= groups.size) return false
        if (appPreferences.getBoolean("live_skip_password", false)) return false
        val group = groups[groupIndex]
        return !group.groupPassword.isNullOrEmpty() && group.groupIndex !in passwordConfirmedGroups
    }

    fun confirmGroupPassword(groupIndex: Int, password: String): Boolean {
        val groups = _channelGroups.value
        if (groupIndex < 0 || groupIndex >= groups.size) return false
        val match = groups[groupIndex].groupPassword == password
        // A correct password is remembered for the life of this ViewModel; a wrong one changes
        // nothing.
        if (match) passwordConfirmedGroups.add(groupIndex)
        return match
    }

    // ======================== EPG ========================

    fun loadEpg(channelName: String?, date: Date = Date()) {
        if (channelName.isNullOrEmpty()) {
            _epgList.value = emptyList()
            return
        }
        // A non-empty epg_url preference overrides the source's EPG URL. The value is read on the
        // calling thread, before the coroutine starts.
        val epgUrl = appPreferences.getString("epg_url", "")?.takeIf { it.isNotEmpty() } ?: apiConfig.getLiveEpgUrl()
        launchIO {
            // If EpgDataLoader gives a null or empty id, the channel name itself is used.
            val epgId = EpgDataLoader.getEpgId(channelName)?.takeIf { it.isNotEmpty() } ?: channelName
            // Uses the same yyyy-MM-dd form that getEpgFromXmltvCache builds from programme times
            // when it filters.
            val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
            val epg = requestEpg(epgUrl, epgId, channelName, dateStr, date)
            // The result is dropped if another channel started playing during the lookup, so a
            // slow guide cannot overwrite a newer one.
            if (_currentChannel.value?.channelName == channelName) _epgList.value = epg
        }
    }

    /** 获取指定频道节目单 */
    internal suspend fun requestEpg(url: String, epgId: String, channelName: String, dateStr: String, date: Date): List<Epginfo> {
        val lower = url.lowercase()
        // Only URLs ending in .gz, .xml or .json, in any letter case, are handled; any other URL
        // returns an empty guide without using the network.
        if (!lower.endsWith(".gz") && !lower.endsWith(".xml") && !lower.endsWith(".json")) return emptyList()
        // The stored JSON cache is read on the first request, before the URL comparison below, so
        // a cache from another source is dropped right after loading.
        if (!xmltvCacheLoadedFromFile) {
            loadXmltvCacheFromFile()
            xmltvCacheLoadedFromFile = true
        }
        // 源切换时清除缓存
        val cache = xmltvCache
        if (cache != null && url != cache.sourceUrl) xmltvCache = null
        val validCache = xmltvCache
        // A valid cache answers without a download; isXmltvCacheValid may also renew the cache
        // time.
        if (validCache != null && isXmltvCacheValid(validCache)) {
            return getEpgFromXmltvCache(epgId, channelName, dateStr, date)
        }
        // 仅当请求的是当前频道时清空
        val currentChannel = _currentChannel.value
        // Clearing only for the current channel stops a stale guide from showing while the
        // download runs.
        if (currentChannel?.channelName == channelName) _epgList.value = emptyList()

        // 下载完整内容并缓存
        val fullContent = downloadFullEpg(url)
        // An empty download, including one skipped because another coroutine still held the URL,
        // gives an empty guide.
        if (fullContent.isNotEmpty()) {
            parseAndCacheEpgData(fullContent, url)
            return getEpgFromXmltvCache(epgId, channelName, dateStr, date)
        }
        return emptyList()
    }

    /**
     * Rebuilds XmltvCache from the JSON written by saveXmltvCacheToFile. A missing file, a missing
     * channels or programmes object, or any parse error leaves xmltvCache unchanged.
     */
    private fun loadXmltvCacheFromFile() {
        try {
            val file = File(context.filesDir, XMLTV_CACHE_FILE)
            if (!file.exists()) return
            val json = JSONObject(file.readText())
            val channelsJson = json.optJSONObject("channels") ?: return
            val programmesJson = json.optJSONObject("programmes") ?: return
            val channels = HashMap<String, String>()
            for (key in channelsJson.keys()) channels[key] = channelsJson.getString(key)
            val programmes = HashMap<String, MutableList<XmltvProgramme>>()
            for (key in programmesJson.keys()) {
                val arr = programmesJson.getJSONArray(key)
                val list = ArrayList<XmltvProgramme>()
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    list.add(XmltvProgramme(obj.optString("start", ""), obj.optString("stop", ""), obj.optString("title", "")))
                }
                programmes[key] = list
            }
            // Missing sourceUrl and cacheTime default to empty and 0, so such a cache compares as
            // another source or as long expired in requestEpg.
            xmltvCache = XmltvCache(
                sourceUrl = json.optString("sourceUrl", ""),
                cacheTime = json.optLong("cacheTime", 0L),
                channels = channels,
                programmes = programmes
            )
        } catch (_: Throwable) {}
    }

    /**
     * Writes one JSON object holding sourceUrl, cacheTime, channels and, for each id, an array of
     * start/stop/title objects. Write errors are ignored, and the previous file stays.
     */
    private fun saveXmltvCacheToFile() {
        val cache = xmltvCache ?: return
        try {
            val json = JSONObject()
            json.put("sourceUrl", cache.sourceUrl)
            json.put("cacheTime", cache.cacheTime)
            val channelsJson = JSONObject()
            for ((key, value) in cache.channels) channelsJson.put(key, value)
            json.put("channels", channelsJson)
            val programmesJson = JSONObject()
            for ((key, list) in cache.programmes) {
                val arr = JSONArray()
                for (p in list) {
                    val obj = JSONObject()
                    obj.put("start", p.start)
                    obj.put("stop", p.stop)
                    obj.put("title", p.title)
                    arr.put(obj)
                }
                programmesJson.put(key, arr)
            }
            json.put("programmes", programmesJson)
            File(context.filesDir, XMLTV_CACHE_FILE).writeText(json.toString())
        } catch (_: Throwable) {}
    }

    private fun isXmltvCacheValid(cache: XmltvCache): Boolean {
        // A cache younger than one hour is valid outright.
        if (System.currentTimeMillis() - cache.cacheTime < XMLTV_CACHE_EXPIRE_MS) return true
        // From 23:00 to 04:59, an expired cache that still has a programme starting yesterday is
        // kept, and its time is reset to now in memory only. For example, a two-hour-old cache at
        // 23:30 is then reused for another hour.
        if (isLateNight() && hasYesterdayProgramme(cache.programmes)) {
            xmltvCache = cache.copy(cacheTime = System.currentTimeMillis())
            return true
        }
        return false
    }

    private fun isLateNight(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return hour >= 23 || hour < 5
    }

    private fun hasYesterdayProgramme(programmes: Map<String, List<XmltvProgramme>>): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Yesterday is the date of now minus 24 hours, compared with the first eight characters of
        // each start string.
        val yesterday = format.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L))
        for (list in programmes.values) {
            if (list.isEmpty()) continue
            for (p in list) { if (p.start.length >= 8 && p.start.substring(0, 8) == yesterday) return true }
        }
        return false
    }

    /**
     * Claims the URL after the wait. If another coroutine still holds it, the result is empty.
     */
    private suspend fun downloadFullEpg(url: String): String {
        waitForXmltvDownload(url)
        if (!tryMarkXmltvDownloading(url)) return ""
        return try {
            val lower = url.lowercase()
            if (lower.endsWith(".gz")) {
                // The feed is stored under a fixed file name in filesDir, one for gzip feeds and
                // one for plain feeds. Gzip content is decoded as UTF-8, and any error gives an
                // empty string.
                val bytes = readOrDownloadBytes(url, File(context.filesDir, EPG_GZ_FILE))
                GZIPInputStream(ByteArrayInputStream(bytes)).readBytes().toString(Charsets.UTF_8)
            } else {
                readOrDownloadText(url, File(context.filesDir, EPG_RAW_FILE))
            }
        } catch (_: Throwable) { "" } finally { downloadingXmltvUrls.remove(url) }
    }

    private fun readOrDownloadBytes(url: String, cacheFile: File): ByteArray {
        // A cached file modified within the last hour is returned without using the network.
        if (cacheFile.exists() && (System.currentTimeMillis() - cacheFile.lastModified()) < 60 * 60 * 1000)
            return cacheFile.readBytes()
        val req = OkHttpHelper.buildRequest(url, emptyMap())
        val response = okHttpHelper.getClient().newCall(req).execute()
        // A non-success status closes the response and throws, and downloadFullEpg turns that into
        // an empty result.
        if (!response.isSuccessful) {
            response.close()
            throw java.io.IOException("HTTP ${response.code}")
        }
        // The wrapper receives the response along with the body stream. A response without a body
        // gives zero bytes, and the gzip reader then throws on them.
        val inputStream = response.body?.byteStream()?.let { ResponseClosingInputStream(it, response) }
            ?: run { response.close(); java.io.ByteArrayInputStream(ByteArray(0)) }
        val bytes = inputStream.use { it.readBytes() }
        // Failing to write the cache file does not fail the download.
        try { cacheFile.outputStream().use { it.write(bytes) } } catch (_: Throwable) {}
        return bytes
    }

    private fun readOrDownloadText(url: String, cacheFile: File): String {
        // Reuses the file for an hour, as readOrDownloadBytes does; otherwise fetchText performs
        // the request.
        if (cacheFile.exists() && (System.currentTimeMillis() - cacheFile.lastModified()) < 60 * 60 * 1000)
            return cacheFile.readText()
        val text = okHttpHelper.fetchText(url, emptyMap())
        try { cacheFile.writeText(text) } catch (_: Throwable) {}
        return text
    }

    private suspend fun waitForXmltvDownload(url: String) {
        val deadline = System.currentTimeMillis() + EPG_DOWNLOAD_WAIT_MS
        // Checks every 200 ms and returns as soon as no coroutine holds the URL, or once 20
        // seconds have passed.
        while (System.currentTimeMillis() < deadline && isXmltvDownloading(url)) { delay(200) }
    }

    /**
     * add returns false when the URL is already present, which makes claiming a single atomic
     * step.
     */
    private fun tryMarkXmltvDownloading(url: String) = downloadingXmltvUrls.add(url)
    private fun isXmltvDownloading(url: String) = url in downloadingXmltvUrls

    /**
     * Picks the format from the trimmed content: a leading "{" or "[" means JSON; otherwise text
     * containing "<tv" or "<programme>" is parsed as XMLTV, and anything else yields nothing. Any
     * exception leaves the previous cache in place.
     */
    private fun parseAndCacheEpgData(content: String, url: String) {
        try {
            val trimmed = content.trim()
            val channels = HashMap<String, String>()
            val programmes = HashMap<String, MutableList<XmltvProgramme>>()
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                val items: JSONArray? = if (trimmed.startsWith("[")) JSONArray(trimmed)
                else {
                    val root = JSONObject(trimmed)
                    // In a top-level object, the programme array is looked up under these keys in
                    // order, then under the first array-valued key in the object's iteration
                    // order.
                    val knownKeys = arrayOf("epg_data", "data", "programs", "list", "items", "epg")
                    var arr: JSONArray? = null
                    for (k in knownKeys) { arr = root.optJSONArray(k); if (arr != null) break }
                    if (arr == null) { for (key in root.keys()) { val v = root.opt(key); if (v is JSONArray) { arr = v; break } } }
                    arr
                }
                if (items != null) for (i in 0 until items.length()) {
                    val obj = items.optJSONObject(i) ?: continue
                    // Each field accepts several names, tried left to right: an item with
                    // startTime but no start uses startTime, and end wins over stop and endTime.
                    val title = obj.optString("title", obj.optString("name", ""))
                    val start = obj.optString("start", obj.optString("startTime", ""))
                    val stop = obj.optString("end", obj.optString("stop", obj.optString("endTime", "")))
                    val channel = obj.optString("channel", obj.optString("ch", obj.optString("id", "")))
                    // Items with no channel key are skipped. JSON feeds carry no display names, so
                    // each channel id serves as its own name.
                    if (channel.isEmpty()) continue
                    if (!channels.containsKey(channel)) channels[channel] = channel
                    programmes.getOrPut(channel) { mutableListOf() }.add(XmltvProgramme(start, stop, title))
                }
            } else if (trimmed.contains("<tv") || trimmed.contains("<programme>")) {
                val factory = DocumentBuilderFactory.newInstance()
                // 禁止加载外部实体与外部 DTD，平台不支持时忽略
                runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
                runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
                runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
                val doc = factory.newDocumentBuilder()
                    .parse(org.xml.sax.InputSource(java.io.StringReader(content)))
                // Only channels with a display-name child enter the map, and the first such name
                // is used.
                val channelNodes = doc.getElementsByTagName("channel")
                for (i in 0 until channelNodes.length) {
                    val elem = channelNodes.item(i) as org.w3c.dom.Element
                    val id = elem.getAttribute("id")
                    val nameNodes = elem.getElementsByTagName("display-name")
                    if (nameNodes.length > 0) channels[id] = nameNodes.item(0).textContent
                }
                // Programmes are grouped by their channel attribute whether or not that channel
                // was listed; a missing title becomes empty.
                val programNodes = doc.getElementsByTagName("programme")
                for (i in 0 until programNodes.length) {
                    val elem = programNodes.item(i) as org.w3c.dom.Element
                    val channel = elem.getAttribute("channel")
                    val titleNodes = elem.getElementsByTagName("title")
                    val title = if (titleNodes.length > 0) titleNodes.item(0).textContent else ""
                    programmes.getOrPut(channel) { mutableListOf() }
                        .add(XmltvProgramme(elem.getAttribute("start"), elem.getAttribute("stop"), title))
                }
            }
            // Both maps must be non-empty, so an XMLTV feed whose channels all lack display names
            // is not cached.
            if (channels.isNotEmpty() && programmes.isNotEmpty()) {
                xmltvCache = XmltvCache(url, System.currentTimeMillis(), channels, programmes)
                saveXmltvCacheToFile()
            }
        } catch (_: Throwable) {}
    }

    /**
     * Finds the feed channel whose display name, with hyphens, underscores and whitespace removed,
     * equals the normalised epgId or channel name; for example, "News 1" and "News-1" both become
     * "News1". The first hit in map order wins. Its programmes that start or end on date become
     * Epginfo entries.
     */
    private fun getEpgFromXmltvCache(epgId: String, channelName: String, date: String, targetDate: Date): List<Epginfo> {
        val cache = xmltvCache ?: return emptyList()
        val result = mutableListOf<Epginfo>()
        // 多频道名匹配：按规范化后的 displayName 查找
        val normalizedDisplayName = cache.channels.entries.firstOrNull { (_, displayName) ->
            var norm = displayName.replace(Regex("[-_\\s]"), "")
            val normEpg = epgId.replace(Regex("[-_\\s]"), "")
            val normName = channelName.replace(Regex("[-_\\s]"), "")
            norm == normEpg || norm == normName
        }?.key
        // An unmatched channel, or one with no programme list, gives an empty guide.
        val programs = normalizedDisplayName?.let { cache.programmes[it] } ?: return emptyList()
        var index = 0
        for (p in programs) {
            // Rebuilds yyyy-MM-dd from the first eight characters so it can be compared with date;
            // shorter strings give an empty date that never matches.
            val startDate = if (p.start.length >= 8) p.start.substring(0, 4) + "-" + p.start.substring(4, 6) + "-" + p.start.substring(6, 8) else ""
            val stopDate = if (p.stop.length >= 8) p.stop.substring(0, 4) + "-" + p.stop.substring(4, 6) + "-" + p.stop.substring(6, 8) else ""
            // Keeping a programme when either end falls on the requested day includes shows that
            // cross midnight into or out of it.
            if (startDate != date && stopDate != date) continue
            // Characters 8 to 11 become HH:mm, so 2330 in that position gives 23:30. Strings
            // shorter than 14 characters give an empty time.
            val startTime = if (p.start.length >= 14) p.start.substring(8, 10) + ":" + p.start.substring(10, 12) else ""
            val stopTime = if (p.stop.length >= 14) p.stop.substring(8, 10) + ":" + p.stop.substring(10, 12) else ""
            // Only a programme that ends on date but started on another day gets its own start
            // date. Every other kept programme, and any start date that fails to parse, uses
            // targetDate.
            val programDate = if (startDate == date || stopDate != date) targetDate else try {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(startDate)
            } catch (_: Throwable) { targetDate }
            // index counts only kept programmes, so it is the position within this day's list,
            // starting at 0.
            result.add(Epginfo(targetDate, p.title, programDate, startTime, stopTime, index))
            index++
        }
        return result
    }

    // ======================== 收藏持久化 ========================

    private fun getFavoriteSet(): Set<String> {
        // Favourites are a JSON array of channel names stored in one preference string. An empty
        // or malformed value reads as no favourites.
        val str = appPreferences.getString(KEY_LIVE_FAVORITES, "") ?: ""
        if (str.isEmpty()) return emptySet()
        return try {
            val json = JSONArray(str)
            val set = LinkedHashSet<String>()
            for (i in 0 until json.length()) set.add(json.getString(i))
            set
        } catch (_: Throwable) { emptySet() }
    }

    private suspend fun saveFavoriteSet(set: Set<String>) {
        val json = JSONArray()
        for (item in set) json.put(item)
        appPreferences.saveValueSuspend(KEY_LIVE_FAVORITES, json.toString())
    }

    // ======================== 恢复播放 ========================

    private fun restoreLastChannel() {
        // Picks what to play in three steps. First come the indexes given to setInitialChannel.
        // Next is the channel saved by saveLastChannel, matched by name and also by group name
        // when one was saved. Last is channel 0 of the first group without a password, or of group
        // 0 when every group has one.
        val groups = _channelGroups.value
        if (groups.isEmpty()) return
        val totalGroups = groups.size
        var groupIndex = -1
        var channelIndex = -1

        if (initialGroupIndex >= 0 && initialGroupIndex < totalGroups && initialChannelIndex >= 0) {
            groupIndex = initialGroupIndex
            val channels = groups[initialGroupIndex].liveChannels
            // An initial channel index past the end of the group keeps the group but leaves
            // channelIndex at -1, so the group is selected and nothing plays.
            if (channels != null && initialChannelIndex < channels.size) {
                channelIndex = initialChannelIndex
            }
        }

        if (groupIndex < 0) {
            val savedName = appPreferences.getString("last_live_channel_name", "") ?: ""
            val savedGroupName = appPreferences.getString("last_live_channel_group_name", "") ?: ""
            val savedSourceIndex = appPreferences.getInt("last_live_channel_source_index", 0)
            if (savedName.isNotEmpty()) {
                gi@ for (gi in 0 until totalGroups) {
                    val channels = groups[gi].liveChannels ?: continue
                    for (ci in 0 until channels.size) {
                        if (channels[ci].channelName != savedName) continue
                        if (savedGroupName.isNotEmpty() && groups[gi].groupName != savedGroupName) continue
                        // A saved source index is clamped to the channel's last source: saved 3
                        // with 2 sources gives 1. A saved 0 leaves the channel's own index
                        // unchanged.
                        if (savedSourceIndex > 0 && channels[ci].sourceNum > 0) {
                            channels[ci].sourceIndex = if (savedSourceIndex > channels[ci].sourceNum - 1)
                                channels[ci].sourceNum - 1 else savedSourceIndex
                        }
                        // The first matching channel in group order wins.
                        groupIndex = gi; channelIndex = ci; break@gi
                    }
                }
            }
        }
        if (groupIndex < 0) {
            var passwordFreeIndex = -1
            for (gi in 0 until totalGroups) {
                val group = groups[gi]
                if (group.groupPassword.isNullOrEmpty()) { passwordFreeIndex = gi; break }
            }
            groupIndex = if (passwordFreeIndex >= 0) passwordFreeIndex else 0
            channelIndex = 0
        }
        selectChannelGroup(groupIndex)
        // playChannel checks the channel list again, so an empty or missing list only gets its
        // group selected.
        if (channelIndex >= 0) playChannel(groupIndex, channelIndex, false)
    }

    private fun saveLastChannel(group: LiveChannelGroup, channel: LiveChannelItem) {
        // Written asynchronously and read back by restoreLastChannel. The stored source index is
        // the list item's, which playChannel has already synced.
        launchIO {
            appPreferences.saveValueSuspend("last_live_channel_name", channel.channelName ?: "")
            appPreferences.saveValueSuspend("last_live_channel_group_name", group.groupName ?: "")
            appPreferences.saveValueSuspend("last_live_channel_source_index", channel.sourceIndex)
        }
    }

    /**
     * Read only by restoreLastChannel. These values are never reset here, so every later restore
     * uses them again.
     */
    fun setInitialChannel(groupIndex: Int, channelIndex: Int) {
        initialGroupIndex = groupIndex; initialChannelIndex = channelIndex
    }

    // ======================== 批量预加载频道 Logo ========================

    fun preloadAllChannelLogos() {
        // A call made while a run is in progress returns at once. The flag is cleared when the run
        // ends, whether it completed or threw.
        if (logoPreloading) return
        logoPreloading = true
        launchIO {
            try {
                // Same template choice as buildLogoUrl: a non-empty logo_url preference overrides
                // the source's template.
                val logoUrlTemplate = appPreferences.getString("logo_url", "")?.takeIf { it.isNotEmpty() } ?: apiConfig.getLiveLogoUrl()
                val groups = _channelGroups.value
                // (epgId, 首选地址, 备用地址)
                val validTasks = mutableListOf<Triple<String, String, String?>>()
                outer@ for (group in groups) {
                    val channels = group.liveChannels ?: continue
                    for (ch in channels) {
                        if (!coroutineContext.isActive) break@outer
                        val name = ch.channelName ?: continue
                        // Logos are keyed by epgId, both for failure marks and for cache entries
                        // and files.
                        val epgId = EpgDataLoader.getEpgId(name)?.takeIf { it.isNotEmpty() } ?: name
                        if (isLogoFailed(epgId)) continue
                        val file = getLogoCacheFile(epgId)
                        // A PNG file younger than 24 hours means the logo is already cached.
                        if (file.exists() && (System.currentTimeMillis() - file.lastModified()) < LOGO_CACHE_EXPIRE_MS) continue
                        // Template placeholders are filled with the URL-encoded name and epg id here.
                        val templateUrl = if (logoUrlTemplate.isNotEmpty()) logoUrlTemplate.replace("{name}", encode(name)).replace("{epgid}", encode(epgId)) else null
                        // The channel's own tvgLogo is tried first and the template address is
                        // kept as fallback. When tvgLogo is empty, the template address is the
                        // only one.
                        val finalUrl = ch.tvgLogo?.takeIf { it.isNotEmpty() } ?: templateUrl
                        if (finalUrl.isNullOrEmpty()) continue
                        validTasks.add(Triple(epgId, finalUrl, templateUrl))
                    }
                }
                // Downloads and decodes on the current thread. A failed request, a missing body or
                // an undecodable image gives null.
                fun downloadLogo(logoUrl: String): Drawable? = try {
                    val bytes = okHttpHelper.getClient().newCall(OkHttpHelper.buildRequest(logoUrl, emptyMap()))
                        .execute().use { it.body?.bytes() }
                    bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        ?.let { BitmapDrawable(context.resources, it) }
                } catch (_: Throwable) { null }
                // At most eight downloads run at once, and coroutineScope waits for all of them
                // before the flag is cleared.
                val preloadSemaphore = Semaphore(8)
                coroutineScope {
                    for ((epgId, logoUrl, fallbackUrl) in validTasks) {
                        launch {
                            preloadSemaphore.withPermit {
                                val drawable = downloadLogo(logoUrl)
                                    ?: fallbackUrl?.takeIf { it != logoUrl }?.let { downloadLogo(it) }
                                // A logo that fails from every address is marked, so later
                                // preloads skip it.
                                if (drawable != null) cacheLogo(epgId, drawable) else markLogoFailed(epgId)
                            }
                        }
                    }
                }
            } catch (_: Throwable) {}
            logoPreloading = false
        }
    }

    // ======================== 工具方法 ========================

    private fun getAccessibleChannels(group: LiveChannelGroup?): List<LiveChannelItem>? {
        // Returns null for a null group, or for a password group that is neither skipped by
        // preference nor confirmed. Otherwise it returns the group's list, which may itself be
        // null.
        if (group == null) return null
        if (!group.groupPassword.isNullOrEmpty()) {
            if (!appPreferences.getBoolean("live_skip_password", false) &&
                group.groupIndex !in passwordConfirmedGroups) return null
        }
        return group.liveChannels
    }

    /**
     * Steps from the selected group and the playing channel index, and the reverse preference
     * flips the step. At either end the index wraps within the same group or, with cross-group on,
     * into the next or previous group without a password. With 5 channels and index 4, next gives
     * index 0 of the same group or the first channel of the next open group.
     */
    private fun getNextChannel(direction: Int): Pair<Int, Int>? {
        var dir = direction
        val groups = _channelGroups.value
        if (groups.isEmpty()) return null
        val isReverse = appPreferences.getBoolean("live_channel_reverse", false)
        val isCrossGroup = appPreferences.getBoolean("live_cross_group", false)
        if (isReverse) dir = -dir
        var groupIndex = _currentGroupIndex.value
        if (groupIndex < 0 || groupIndex >= groups.size) return null
        var channels = getAccessibleChannels(groups[groupIndex])
        if (channels == null || channels.isEmpty()) return null
        var newChannelIndex = currentChannelIndex
        if (dir > 0) {
            newChannelIndex++
            if (newChannelIndex >= channels.size) {
                if (isCrossGroup) { groupIndex = findNextNoPasswordGroup(groups, groupIndex, 1); channels = getAccessibleChannels(groups[groupIndex]) }
                newChannelIndex = 0
            }
        } else {
            newChannelIndex--
            if (newChannelIndex < 0) {
                if (isCrossGroup) { groupIndex = findNextNoPasswordGroup(groups, groupIndex, -1); channels = getAccessibleChannels(groups[groupIndex]) }
                // Stepping back before 0 lands on the last channel of the resulting group. A null
                // list gives -1, which the range check below rejects.
                newChannelIndex = (channels?.size ?: 1) - 1
            }
        }
        // Returns null when the resulting group is locked or empty, or the index falls outside it.
        if (channels != null && channels.isNotEmpty() && newChannelIndex in channels.indices)
            return groupIndex to newChannelIndex
        return null
    }

    /**
     * Steps in direction with wraparound until it reaches a group without a password or comes back
     * to from; after more steps than there are groups it returns from. With 3 groups, from 0,
     * group 1 locked and group 2 open, direction 1 gives 2.
     */
    private fun findNextNoPasswordGroup(groups: List<LiveChannelGroup>, from: Int, direction: Int): Int {
        var idx = from
        var attempt = 0
        do {
            idx += direction
            if (idx >= groups.size) idx = 0
            if (idx < 0) idx = groups.size - 1
            attempt++
            if (attempt > groups.size) return from
        } while (!groups[idx].groupPassword.isNullOrEmpty() && idx != from)
        return idx
    }

    fun consumeToast() { _toastMsg.value = null }

    /** 更新播放状态 */
    fun updatePlayState(state: Int) { _playState.value = state }

    /**
     * The first value is the playing channel's tvgLogo, taken from currentChannel rather than
     * looked up by channelName, when it is non-empty; otherwise it is the template URL. The second
     * value is the template URL only when tvgLogo was used. Both are null when there is neither a
     * tvgLogo nor a template.
     */
    fun computeChannelLogo(channelName: String?): Pair<String?, String?> {
        if (channelName.isNullOrEmpty()) return Pair(null, null)
        val epgId = EpgDataLoader.getEpgId(channelName)?.takeIf { it.isNotEmpty() } ?: channelName
        val currentChannel = _currentChannel.value
        val epgLogoUrl = currentChannel?.tvgLogo?.takeIf { it.isNotEmpty() }
        val templateUrl = buildLogoUrl(channelName, epgId)
        val finalUrl = epgLogoUrl ?: templateUrl
        val fallbackUrl = if (epgLogoUrl != null) templateUrl else null
        return Pair(finalUrl, fallbackUrl)
    }

    /** 拼接 Logo URL */
    private fun buildLogoUrl(channelName: String, epgId: String): String? {
        // Returns null when neither the preference nor the source defines a template. {name} and
        // {epgid} each take the URL-encoded value, and a template without them comes back
        // unchanged.
        val urlPattern = appPreferences.getString("logo_url", "")?.takeIf { it.isNotEmpty() } ?: apiConfig.getLiveLogoUrl()
        if (urlPattern.isEmpty()) return null
        return urlPattern.replace("{name}", encode(channelName)).replace("{epgid}", encode(epgId))
    }

    /**
     * Uses form encoding, so spaces become "+" and non-ASCII characters are percent-encoded as
     * UTF-8 bytes.
     */
    private fun encode(value: String): String = java.net.URLEncoder.encode(value, "UTF-8")
}
