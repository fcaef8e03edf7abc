/*
 * Holds each user setting as a read-only StateFlow backed by a private MutableStateFlow, filled
 * from PreferenceStore and the update checker's own preferences by loadConfig. Each save method
 * first sets the flow, then persists the value with a suspending write, and some post a named
 * BusEvent on AppEvents.bus so other screens can react. loadConfig must run before the change
 * checks: it records a ConfigSnapshot that hasConfigChanged and hasSourceChanged later compare
 * against the live flow values. Saving an API URL or a DoH index also clears caches in ApiConfig,
 * VideoUpdateChecker or OkHttpHelper, but only when the value actually differs.
 */
package com.draradex.kotlin.feature.setting.ui

import androidx.lifecycle.ViewModel
import com.draradex.kotlin.core.spider.ApiConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.ApiLineRepository
import unnamed.AppEvents
import unnamed.BusEvent
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.VideoUpdateChecker

/**
 * The four collaborators are shared with the rest of the app: preference writes, the cleared HTTP
 * clients and the cleared caches are seen outside this view model.
 */
class SettingViewModel(
    private val appPreferences: PreferenceStore,
    private val apiConfig: ApiConfig,
    private val okHttpHelper: OkHttpHelper,
    private val videoUpdateChecker: VideoUpdateChecker
) : ViewModel() {

    /**
     * Event keys posted as BusEvent names with a null payload; listeners match on these strings,
     * so renaming one breaks its subscribers.
     */
    companion object {
        const val EVENT_THEME_CHANGED = "setting_theme_changed"
        const val EVENT_DOH_CHANGED = "setting_doh_changed"
        const val EVENT_API_CHANGED = "setting_api_changed"
        const val EVENT_PLAYER_CHANGED = "setting_player_changed"
        const val EVENT_WALLPAPER_CHANGED = "setting_wallpaper_changed"
        const val EVENT_CONFIG_REFRESH = "setting_config_refresh"
        const val EVENT_LIVE_CHANGED = "setting_live_changed"
        const val EVENT_EPG_CHANGED = "setting_epg_changed"
    }

    /**
     * The initial values below apply only until loadConfig runs, and some differ from the
     * preference defaults used there; for example homeRec starts at 0 but loads as 1 when
     * "home_rec" is unset.
     */
    private val _apiUrl = MutableStateFlow("")
    val apiUrl: StateFlow<String> = _apiUrl.asStateFlow()

    private val _liveUrl = MutableStateFlow("")
    val liveUrl: StateFlow<String> = _liveUrl.asStateFlow()

    private val _epgUrl = MutableStateFlow("")
    val epgUrl: StateFlow<String> = _epgUrl.asStateFlow()

    private val _dohIndex = MutableStateFlow(0)
    val dohIndex: StateFlow<Int> = _dohIndex.asStateFlow()

    private val _playerType = MutableStateFlow(1)
    val playerType: StateFlow<Int> = _playerType.asStateFlow()

    private val _playScale = MutableStateFlow(0)
    val playScale: StateFlow<Int> = _playScale.asStateFlow()

    private val _playRender = MutableStateFlow(0)
    val playRender: StateFlow<Int> = _playRender.asStateFlow()

    private val _playSpeed = MutableStateFlow(1.0f)
    val playSpeed: StateFlow<Float> = _playSpeed.asStateFlow()

    private val _themeIndex = MutableStateFlow(0)
    val themeIndex: StateFlow<Int> = _themeIndex.asStateFlow()

    private val _wallpaperBlur = MutableStateFlow(true)
    val wallpaperBlur: StateFlow<Boolean> = _wallpaperBlur.asStateFlow()

    private val _wallpaperUrl = MutableStateFlow("")
    val wallpaperUrl: StateFlow<String> = _wallpaperUrl.asStateFlow()

    private val _subtitleSize = MutableStateFlow(16)
    val subtitleSize: StateFlow<Int> = _subtitleSize.asStateFlow()

    private val _showPreview = MutableStateFlow(true)
    val showPreview: StateFlow<Boolean> = _showPreview.asStateFlow()

    private val _homeShowSource = MutableStateFlow(false)
    val homeShowSource: StateFlow<Boolean> = _homeShowSource.asStateFlow()

    private val _homeRec = MutableStateFlow(0)
    val homeRec: StateFlow<Int> = _homeRec.asStateFlow()

    private val _backgroundPlayType = MutableStateFlow(0)
    val backgroundPlayType: StateFlow<Int> = _backgroundPlayType.asStateFlow()

    private val _homeDefaultShow = MutableStateFlow(false)
    val homeDefaultShow: StateFlow<Boolean> = _homeDefaultShow.asStateFlow()

    private val _historyNum = MutableStateFlow(0)
    val historyNum: StateFlow<Int> = _historyNum.asStateFlow()

    private val _locale = MutableStateFlow(0)
    val locale: StateFlow<Int> = _locale.asStateFlow()

    private val _searchView = MutableStateFlow(0)
    val searchView: StateFlow<Int> = _searchView.asStateFlow()

    private val _fastSearch = MutableStateFlow(false)
    val fastSearch: StateFlow<Boolean> = _fastSearch.asStateFlow()

    private val _videoPurify = MutableStateFlow(true)
    val videoPurify: StateFlow<Boolean> = _videoPurify.asStateFlow()

    private val _proxy = MutableStateFlow("")
    val proxy: StateFlow<String> = _proxy.asStateFlow()

    private val _updateCheckEnable = MutableStateFlow(true)
    val updateCheckEnable: StateFlow<Boolean> = _updateCheckEnable.asStateFlow()

    private val _updateCheckStartup = MutableStateFlow(true)
    val updateCheckStartup: StateFlow<Boolean> = _updateCheckStartup.asStateFlow()

    private val _updateCheckInterval = MutableStateFlow(0)
    val updateCheckInterval: StateFlow<Int> = _updateCheckInterval.asStateFlow()

    private val _updateCheckWifiOnly = MutableStateFlow(false)
    val updateCheckWifiOnly: StateFlow<Boolean> = _updateCheckWifiOnly.asStateFlow()

    /**
     * Holds only the compared settings: wallpaperUrl, subtitleSize and the four update-check flows
     * are left out, so changing them never makes hasConfigChanged return true.
     */
    data class ConfigSnapshot(
        val apiUrl: String = "",
        val liveUrl: String = "",
        val epgUrl: String = "",
        val dohIndex: Int = 0,
        val playerType: Int = 0,
        val playScale: Int = 0,
        val playRender: Int = 0,
        val playSpeed: Float = 0f,
        val themeIndex: Int = 0,
        val wallpaperBlur: Boolean = true,
        val showPreview: Boolean = true,
        val homeShowSource: Boolean = false,
        val homeRec: Int = 0,
        val backgroundPlayType: Int = 0,
        val homeDefaultShow: Boolean = false,
        val historyNum: Int = 0,
        val locale: Int = 0,
        val searchView: Int = 0,
        val fastSearch: Boolean = false,
        val videoPurify: Boolean = true,
        val proxy: String = ""
    )

    /**
     * Baseline taken at the end of loadConfig; it is replaced nowhere else, so every save after
     * loading counts as a change until loadConfig runs again.
     */
    private var snapshot: ConfigSnapshot = ConfigSnapshot()

    /**
     * Copies the current value of each compared flow into a new data class instance, which gives
     * structural equality for the comparison in hasConfigChanged.
     */
    private fun captureSnapshot(): ConfigSnapshot {
        return ConfigSnapshot(
            apiUrl = _apiUrl.value,
            liveUrl = _liveUrl.value,
            epgUrl = _epgUrl.value,
            dohIndex = _dohIndex.value,
            playerType = _playerType.value,
            playScale = _playScale.value,
            playRender = _playRender.value,
            playSpeed = _playSpeed.value,
            themeIndex = _themeIndex.value,
            wallpaperBlur = _wallpaperBlur.value,
            showPreview = _showPreview.value,
            homeShowSource = _homeShowSource.value,
            homeRec = _homeRec.value,
            backgroundPlayType = _backgroundPlayType.value,
            homeDefaultShow = _homeDefaultShow.value,
            historyNum = _historyNum.value,
            locale = _locale.value,
            searchView = _searchView.value,
            fastSearch = _fastSearch.value,
            videoPurify = _videoPurify.value,
            proxy = _proxy.value
        )
    }

    /**
     * Uses data class equals, so a value changed and then set back to its loaded value counts as
     * unchanged; for example themeIndex 0 to 2 and back to 0 gives false.
     */
    fun hasConfigChanged(): Boolean {
        return captureSnapshot() != snapshot
    }

    /**
     * Checks only the API, live and EPG URLs and the DoH index, the settings that affect where
     * content is fetched; player or theme changes leave this false.
     */
    fun hasSourceChanged(): Boolean {
        return snapshot.apiUrl != _apiUrl.value ||
            snapshot.liveUrl != _liveUrl.value ||
            snapshot.epgUrl != _epgUrl.value ||
            snapshot.dohIndex != _dohIndex.value
    }

    /**
     * Reads each setting with its own default and pushes it into the flows, then records the
     * baseline snapshot last so it matches what was just loaded.
     */
    fun loadConfig() {
        _apiUrl.value = appPreferences.getString("api_url", "")
        _liveUrl.value = appPreferences.getString("live_url", "")
        _epgUrl.value = appPreferences.getString("epg_url", "")
        _dohIndex.value = appPreferences.getInt("doh_url", 0)
        _playerType.value = appPreferences.getInt("play_type", 1)
        _playScale.value = appPreferences.getInt("play_scale", 0)
        _playRender.value = appPreferences.getInt("play_render", 0)
        // Playback speed is stored under "play_time_step" as a float.
        _playSpeed.value = appPreferences.getFloat("play_time_step", 1.0f)
        _themeIndex.value = appPreferences.getInt("theme_select", 0)
        _wallpaperBlur.value = appPreferences.getBoolean("wallpaper_blur", true)
        // The wallpaper URL comes from ApiConfig rather than from PreferenceStore.
        _wallpaperUrl.value = apiConfig.getWallpaper()
        _subtitleSize.value = appPreferences.getInt("subtitle_text_size", 16)
        _showPreview.value = appPreferences.getBoolean("show_preview", true)
        _homeShowSource.value = appPreferences.getBoolean("show_source", true)
        _homeRec.value = appPreferences.getInt("home_rec", 1)
        _backgroundPlayType.value = appPreferences.getInt("background_play_type", 0)
        _homeDefaultShow.value = appPreferences.getBoolean("home_default_show", false)
        _historyNum.value = appPreferences.getInt("home_num", 0)
        _locale.value = appPreferences.getInt("language", 0)
        _searchView.value = appPreferences.getInt("search_view", 1)
        _fastSearch.value = appPreferences.getBoolean("fast_search_mode", false)
        _videoPurify.value = appPreferences.getBoolean("video_purify", true)
        _proxy.value = appPreferences.getString("proxy_server", "")
        // The update-check settings are read from the checker's own preference store, not from
        // appPreferences.
        _updateCheckEnable.value = videoUpdateChecker.preferences.getBoolean("update_check_enable", true)
        _updateCheckStartup.value = videoUpdateChecker.preferences.getBoolean("update_check_startup", true)
        _updateCheckInterval.value = videoUpdateChecker.preferences.getInt("update_check_interval", 0)
        _updateCheckWifiOnly.value = videoUpdateChecker.preferences.getBoolean("update_check_wifi_only", false)
        snapshot = captureSnapshot()
    }

    /**
     * Posts a refresh event on demand without changing any stored setting.
     */
    fun notifyConfigRefresh() {
        AppEvents.bus.post(BusEvent(EVENT_CONFIG_REFRESH, null))
    }

    /**
     * Delegates to ApiLineRepository, which reads the saved API lines from the same preference
     * store; each pair is returned as it stands.
     */
    fun readApiLines(): List<Pair<String, String>> = ApiLineRepository.readLines(appPreferences)

    /**
     * Rereads only the live and EPG URLs without touching the snapshot, so if another screen saved
     * new values, hasSourceChanged will report them as changes.
     */
    fun refreshUrlFlows() {
        _liveUrl.value = appPreferences.getString("live_url", "")
        _epgUrl.value = appPreferences.getString("epg_url", "")
    }

    /**
     * Sets the flow and persists the URL even when it is unchanged; the cache clearing, timer
     * reset and event happen only when the URL differs from the current value.
     */
    suspend fun saveApiUrl(url: String) {
        // A blank or whitespace-only URL is ignored entirely: nothing is stored, nothing is
        // cleared and no event is posted.
        if (url.isBlank()) return
        val changed = _apiUrl.value != url
        _apiUrl.value = url
        appPreferences.saveValueSuspend("api_url", url)
        if (!changed) return
        // Cached data from the previous source is dropped from ApiConfig and the update checker
        // before listeners are told of the change.
        apiConfig.clearAllCache()
        videoUpdateChecker.clearCache()
        // A new source starts the update check timer over
        videoUpdateChecker.lastCheckTime.set(0)
        // Both the in-memory last check time and the persisted one are zeroed, so the reset
        // survives a restart.
        videoUpdateChecker.preferences.saveValueSuspend("update_check_last_time", 0L)
        AppEvents.bus.post(BusEvent(EVENT_API_CHANGED, null))
    }

    /**
     * Posts the player event on every call, even when the index is unchanged.
     */
    suspend fun saveBackgroundPlayType(index: Int) {
        _backgroundPlayType.value = index
        appPreferences.saveValueSuspend("background_play_type", index)
        AppEvents.bus.post(BusEvent(EVENT_PLAYER_CHANGED, null))
    }

    /**
     * Follows the same pattern as saveApiUrl: always persist, but only on a real change drop the
     * clients and post the event.
     */
    suspend fun saveDohIndex(index: Int) {
        val changed = _dohIndex.value != index
        _dohIndex.value = index
        appPreferences.saveValueSuspend("doh_url", index)
        if (!changed) return
        // Drop the cached clients so they are rebuilt with the new DoH setting
        synchronized(okHttpHelper) {
            okHttpHelper.cachedClient = null
            okHttpHelper.cachedDohClient = null
        }
        AppEvents.bus.post(BusEvent(EVENT_DOH_CHANGED, null))
    }

    /**
     * Posts the EPG event only when the URL differs from the current flow value; an empty URL is
     * accepted and saved.
     */
    suspend fun saveEpgUrl(url: String) {
        val changed = _epgUrl.value != url
        _epgUrl.value = url
        appPreferences.saveValueSuspend("epg_url", url)
        if (changed) AppEvents.bus.post(BusEvent(EVENT_EPG_CHANGED, null))
    }

    /**
     * Several saves such as this one persist without posting any event; listeners learn of the
     * change only when they read the preference or collect the flow.
     */
    suspend fun saveFastSearch(enabled: Boolean) {
        _fastSearch.value = enabled
        appPreferences.saveValueSuspend("fast_search_mode", enabled)
    }

    suspend fun saveHistoryNum(index: Int) {
        _historyNum.value = index
        appPreferences.saveValueSuspend("home_num", index)
    }

    suspend fun saveHomeDefaultShow(enabled: Boolean) {
        _homeDefaultShow.value = enabled
        appPreferences.saveValueSuspend("home_default_show", enabled)
    }

    /**
     * Home recommendation and source-visibility changes post the general config refresh event
     * rather than a dedicated one.
     */
    suspend fun saveHomeRec(index: Int) {
        _homeRec.value = index
        appPreferences.saveValueSuspend("home_rec", index)
        AppEvents.bus.post(BusEvent(EVENT_CONFIG_REFRESH, null))
    }

    suspend fun saveHomeShowSource(enabled: Boolean) {
        _homeShowSource.value = enabled
        appPreferences.saveValueSuspend("show_source", enabled)
        AppEvents.bus.post(BusEvent(EVENT_CONFIG_REFRESH, null))
    }

    /**
     * Unlike saveApiUrl, a blank live URL is saved and counts as a change when the previous value
     * was non-blank.
     */
    suspend fun saveLiveUrl(url: String) {
        val changed = _liveUrl.value != url
        _liveUrl.value = url
        appPreferences.saveValueSuspend("live_url", url)
        if (changed) AppEvents.bus.post(BusEvent(EVENT_LIVE_CHANGED, null))
    }

    suspend fun saveLocale(index: Int) {
        _locale.value = index
        appPreferences.saveValueSuspend("language", index)
    }

    /**
     * Render, scale and speed post the player event unconditionally, while savePlayerType below
     * posts it only on a real change.
     */
    suspend fun savePlayRender(index: Int) {
        _playRender.value = index
        appPreferences.saveValueSuspend("play_render", index)
        AppEvents.bus.post(BusEvent(EVENT_PLAYER_CHANGED, null))
    }

    suspend fun savePlayScale(index: Int) {
        _playScale.value = index
        appPreferences.saveValueSuspend("play_scale", index)
        AppEvents.bus.post(BusEvent(EVENT_PLAYER_CHANGED, null))
    }

    suspend fun savePlaySpeed(speed: Float) {
        _playSpeed.value = speed
        appPreferences.saveValueSuspend("play_time_step", speed)
        AppEvents.bus.post(BusEvent(EVENT_PLAYER_CHANGED, null))
    }

    suspend fun savePlayerType(index: Int) {
        val changed = _playerType.value != index
        _playerType.value = index
        appPreferences.saveValueSuspend("play_type", index)
        if (changed) AppEvents.bus.post(BusEvent(EVENT_PLAYER_CHANGED, null))
    }

    /**
     * A proxy change posts the API event on every call, so listeners to EVENT_API_CHANGED run even
     * when the proxy is unchanged; no caches are cleared here.
     */
    suspend fun saveProxy(url: String) {
        _proxy.value = url
        appPreferences.saveValueSuspend("proxy_server", url)
        AppEvents.bus.post(BusEvent(EVENT_API_CHANGED, null))
    }

    suspend fun saveSearchView(index: Int) {
        _searchView.value = index
        appPreferences.saveValueSuspend("search_view", index)
    }

    suspend fun saveShowPreview(enabled: Boolean) {
        _showPreview.value = enabled
        appPreferences.saveValueSuspend("show_preview", enabled)
    }

    /**
     * The value is stored as the subtitle text size even though the parameter is named index.
     */
    suspend fun saveSubtitleSize(index: Int) {
        _subtitleSize.value = index
        appPreferences.saveValueSuspend("subtitle_text_size", index)
    }

    suspend fun saveTheme(index: Int) {
        val changed = _themeIndex.value != index
        _themeIndex.value = index
        appPreferences.saveValueSuspend("theme_select", index)
        if (changed) AppEvents.bus.post(BusEvent(EVENT_THEME_CHANGED, null))
    }

    /**
     * The checker is updated before the flow, so collectors see the new value only after
     * setCheckEnabled returns.
     */
    suspend fun saveUpdateCheckEnable(enabled: Boolean) {
        videoUpdateChecker.setCheckEnabled(enabled)
        _updateCheckEnable.value = enabled
    }

    /**
     * Persists the interval through the checker; an interval index of 0 together with the startup
     * check switched off also turns checking off.
     */
    suspend fun saveUpdateCheckInterval(index: Int) {
        videoUpdateChecker.setCheckInterval(index)
        _updateCheckInterval.value = index
        // With neither a startup check nor an interval left, update checks are turned off
        if (!_updateCheckStartup.value && index == 0) {
            videoUpdateChecker.setCheckEnabled(false)
            _updateCheckEnable.value = false
        }
    }

    /**
     * Written straight to the checker's preference store, unlike the interval and enable settings,
     * which go through checker methods.
     */
    suspend fun saveUpdateCheckStartup(enabled: Boolean) {
        videoUpdateChecker.preferences.saveValueSuspend("update_check_startup", enabled)
        _updateCheckStartup.value = enabled
        // With neither a startup check nor an interval left, update checks are turned off
        if (!enabled && _updateCheckInterval.value == 0) {
            videoUpdateChecker.setCheckEnabled(false)
            _updateCheckEnable.value = false
        }
    }

    /**
     * Only persists the flag and mirrors it in the flow; no event is posted.
     */
    suspend fun saveUpdateCheckWifiOnly(enabled: Boolean) {
        videoUpdateChecker.preferences.saveValueSuspend("update_check_wifi_only", enabled)
        _updateCheckWifiOnly.value = enabled
    }

    suspend fun saveVideoPurify(enabled: Boolean) {
        _videoPurify.value = enabled
        appPreferences.saveValueSuspend("video_purify", enabled)
    }

    /**
     * Posts the wallpaper event on every call so listeners can redraw the background with or
     * without blur.
     */
    suspend fun saveWallpaperBlur(enabled: Boolean) {
        _wallpaperBlur.value = enabled
        appPreferences.saveValueSuspend("wallpaper_blur", enabled)
        AppEvents.bus.post(BusEvent(EVENT_WALLPAPER_CHANGED, null))
    }
}
