/*
 * Presents a settings screen where each row's current value is shown from a view-model flow, and a
 * click either opens a selection dialog or flips a boolean through a suspend save call on the view
 * model. Click handlers are wired in initView, and initData attaches the label collectors.
 * initData also records the API, live, EPG, DNS and home-source values as they were on entry. The
 * back handler compares those recorded values with the stored preferences to choose an exit path:
 * plain back, return home, or return home after reloading the config and ending the process.
 * Locale, theme and home-recommendation changes take effect when their dialog is dismissed.
 */
package com.draradex.kotlin.feature.setting.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.setting.databinding.ActivitySettingBinding
import com.draradex.kotlin.feature.setting.ui.dialog.AboutDialog
import com.draradex.kotlin.feature.setting.ui.dialog.ApiDialog
import com.draradex.kotlin.feature.setting.ui.dialog.ApiHistoryDialog
import com.draradex.kotlin.feature.setting.ui.dialog.BackupDialog
import com.draradex.kotlin.feature.setting.ui.dialog.CastDialog
import com.draradex.kotlin.feature.setting.ui.dialog.CleanResetDialog
import com.draradex.kotlin.feature.setting.ui.dialog.MediaSettingDialog
import com.draradex.kotlin.feature.setting.ui.dialog.WallpaperDialog

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

import unnamed.BackupRestorer
import unnamed.AppEvents
import unnamed.AppNavigator
import unnamed.AppNavigatorImpl
import unnamed.HistoryOptions
import unnamed.HistoryStore
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.RefreshEvent
import unnamed.SelectDialog
import unnamed.EpisodeCacheCleaner
import unnamed.VideoUpdateChecker
import unnamed.VodRepository

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity<ActivitySettingBinding>() {
    /**
     * Injected dependencies are mostly passed straight into the dialogs opened from the click
     * handlers, so each dialog works on the same singletons as this screen.
     */
    @Inject lateinit var apiConfig: ApiConfig
    @Inject lateinit var appDataManager: BackupRestorer
    @Inject lateinit var cacheManager: EpisodeCacheCleaner
    @Inject lateinit var controlManager: ControlManager
    @Inject lateinit var navigator: AppNavigator
    @Inject lateinit var okHttpHelper: OkHttpHelper
    @Inject lateinit var roomDataManger: VodRepository
    @Inject lateinit var videoUpdateChecker: VideoUpdateChecker

    /**
     * Holds one flow per setting and the suspend save functions that the click handlers call;
     * labels are refreshed from these flows rather than written directly after a save.
     */
    internal val viewModel: SettingViewModel by viewModels()

    override val layoutId: Int = R.layout.activity_setting

    private val prefs: PreferenceStore by lazy { PreferenceStore.getInstance(this) }

    /**
     * The indices of these labels are the stored play-scale values, so the order must match the
     * values saved by savePlayScale; onScaleClick clamps the initial index to 0..5, which is the
     * last index here.
     */
    private val scaleNames by lazy {
        arrayOf(
            getString(R.string.scale_default), "16:9", "4:3",
            getString(R.string.scale_fill), getString(R.string.scale_original), getString(R.string.scale_crop)
        )
    }
    /**
     * Three entries indexed by backgroundPlayType; onBgPlayClick clamps to 0..2 to match.
     */
    private val bgPlayNames by lazy {
        arrayOf(getString(R.string.bgplay_off), getString(R.string.bgplay_on), getString(R.string.bgplay_pip))
    }
    /**
     * Seven entries indexed by themeIndex; both the label collector and onThemeClick clamp against
     * this array's size.
     */
    private val themeNames by lazy {
        arrayOf(
            getString(R.string.theme_0), getString(R.string.theme_1), getString(R.string.theme_2),
            getString(R.string.theme_3), getString(R.string.theme_4), getString(R.string.theme_5),
            getString(R.string.theme_6)
        )
    }
    /**
     * Must stay the same length as updateIntervalValues, because a dialog index selects from that
     * array.
     */
    private val updateIntervalNames by lazy {
        arrayOf(
            getString(R.string.interval_off), getString(R.string.interval_30),
            getString(R.string.interval_1h), getString(R.string.interval_2h)
        )
    }

    // interval values in minutes, in the same order as updateIntervalNames
    internal val updateIntervalValues = intArrayOf(0, 30, 60, 120)

    // initial values for backPressed comparison
    private var homeSourceKey: String? = null
    /**
     * Baseline captured once in initData; the back handler compares it with the current preference
     * to decide whether a restart is needed.
     */
    private var currentApi: String = ""
    private var currentLive: String = ""
    private var currentEpg: String = ""
    /**
     * Stored DNS choice at entry, read from the "doh_url" preference as an Int index.
     */
    private var dnsOpt: Int = 0
    /**
     * Set by the RefreshEvent(0) collector; once true, back always returns home without comparing
     * the other snapshots.
     */
    private var cacheCleared = false

    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()
        // The home-source row gets initial focus so key navigation starts at the top of the list.
        binding.llHomeApi.requestFocus()

        // Registered with this activity as lifecycle owner, so it is removed automatically when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Ignores repeated back presses while a previous branch is already finishing the
                // activity.
                if (isFinishing) return
                if (cacheCleared) {
                    (navigator as AppNavigatorImpl).navigateToHome(this@SettingActivity, false)
                    finish()
                } else {
                    // homeSourceKey is the key of the home source bean read in initData; if it was
                    // null this comparison is false, so the screen is treated as changed.
                    val sameSource = homeSourceKey == prefs.getString("home_api", "")
                    val sameApi = currentApi == prefs.getString("api_url", "")
                    val sameLive = currentLive == prefs.getString("live_url", "")
                    val sameEpg = currentEpg == prefs.getString("epg_url", "")
                    val sameDns = dnsOpt == prefs.getInt("doh_url", 0)
                    // With nothing changed, the callback disables itself before re-dispatching;
                    // otherwise onBackPressed would invoke this same callback again instead of the
                    // default back behaviour.
                    if (sameSource && sameApi && sameLive && sameEpg && sameDns) {
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    } else if (sameApi && sameLive && sameEpg) {
                        (navigator as AppNavigatorImpl).navigateToHome(this@SettingActivity, true)
                        finish()
                    } else {
                        // Any URL change takes this path: the config cache reload is started, home
                        // is opened, and then the process is ended.
                        lifecycleScope.launch { apiConfig.loadConfigCache() }
                        (navigator as AppNavigatorImpl).navigateToHome(this@SettingActivity, false)
                        finish()
                        android.os.Process.killProcess(android.os.Process.myPid())
                    }
                }
            }
        })
    }


    override fun initData() {
        // Snapshots below are taken once per screen session; later edits change the preferences
        // but not these fields.
        viewModel.loadConfig()
        homeSourceKey = apiConfig.homeSourceBean.key
        currentApi = prefs.getString("api_url", "")
        currentLive = prefs.getString("live_url", "")
        currentEpg = prefs.getString("epg_url", "")
        dnsOpt = prefs.getInt("doh_url", 0)
        binding.tvApi.text = viewModel.apiUrl.value
        binding.tvHomeApi.text = apiConfig.homeSourceBean.name
        // Cast state is not backed by a view-model flow, so it is read from preferences here and
        // again in the CastDialog callback.
        binding.tvCastState.text = getString(if (prefs.getBoolean("cast_enable", true)) R.string.state_on else R.string.state_off)

        collectStarted(viewModel.apiUrl) { binding.tvApi.text = it }
        collectStarted(viewModel.homeShowSource) { binding.tvHomeShow.text = getString(if (it) R.string.state_on else R.string.state_off) }
        collectStarted(viewModel.homeRec) { binding.tvHomeRec.text = getHomeRecTypeName(it) }
        // Only indices 0..4 map into HistoryOptions.COUNTS; any other stored value shows
        // COUNTS[0]. For example, a stored 7 displays the same count as 0.
        collectStarted(viewModel.historyNum) { binding.tvHomeNum.text = getString(R.string.his_count_fmt, if (it in 0 until 5) HistoryOptions.COUNTS[it] else HistoryOptions.COUNTS[0]) }
        collectStarted(viewModel.showPreview) { binding.showPreviewText.text = getDetailPageModeName(it) }
        // coerceIn keeps a bad stored index inside the array, so a stored 9 shows the last entry
        // at index 5 and -1 shows index 0.
        collectStarted(viewModel.playScale) { binding.tvScaleType.text = scaleNames[it.coerceIn(0, scaleNames.size - 1)] }
        collectStarted(viewModel.backgroundPlayType) { binding.tvBackgroundPlayType.text = bgPlayNames[it.coerceIn(0, bgPlayNames.size - 1)] }
        collectStarted(viewModel.videoPurify) { binding.tvVideoPurifyText.text = getString(if (it) R.string.state_on else R.string.state_off) }
        collectStarted(viewModel.homeDefaultShow) { binding.tvHomeDefaultShow.text = getString(if (it) R.string.state_on else R.string.state_off) }
        // Besides the label, the master switch also dims and enables the three dependent rows each
        // time it emits.
        collectStarted(viewModel.updateCheckEnable) {
            binding.tvUpdateCheckEnable.text = getString(if (it) R.string.state_on else R.string.state_off)
            updateEnabledState()
        }
        collectStarted(viewModel.updateCheckStartup) { binding.tvUpdateCheckStartup.text = getString(if (it) R.string.state_on else R.string.state_off) }
        collectStarted(viewModel.updateCheckInterval) { binding.tvUpdateCheckInterval.text = getIntervalDisplay(it) }
        collectStarted(viewModel.updateCheckWifiOnly) { binding.tvUpdateCheckWifiOnly.text = getString(if (it) R.string.state_on else R.string.state_off) }
        // Only 0 maps to the lang_zh label; every other value shows lang_en, matching the two-item
        // dialog in onLocaleClick.
        collectStarted(viewModel.locale) { binding.tvLocale.text = getString(if (it == 0) R.string.lang_zh else R.string.lang_en) }
        collectStarted(viewModel.themeIndex) { binding.tvTheme.text = themeNames[it.coerceIn(0, themeNames.size - 1)] }
        collectStarted(viewModel.searchView) { binding.tvSearchView.text = getString(if (it == 0) R.string.search_view_text else R.string.search_view_thumb) }
        collectStarted(viewModel.fastSearch) { binding.showFastSearchText.text = getString(if (it) R.string.fast_search_on else R.string.fast_search_off) }
        collectStarted(viewModel.dohIndex) { binding.tvDns.text = getDohName(it) }

        // a refresh event of type 0 means the cache was cleared
        collectStarted(AppEvents.events) { event ->
            if (event is RefreshEvent && event.type == 0) {
                // The flag is only ever set to true here and never cleared during this activity's
                // life.
                cacheCleared = true
            }
        }
    }

    /**
     * When the startup check is off and the interval is 0 (off), neither trigger remains, so the
     * master switch is saved as off too. It is called after each of those two settings is saved.
     */
    internal fun checkAndDisableFeature() {
        if (!viewModel.updateCheckStartup.value && viewModel.updateCheckInterval.value == 0) {
            lifecycleScope.launch { viewModel.saveUpdateCheckEnable(false) }
            updateEnabledState()
        }
    }

    /**
     * Applied both from the updateCheckEnable collector and from checkAndDisableFeature. Disabled
     * rows are drawn at 0.5 alpha and stop taking clicks, while the master row itself is left
     * untouched.
     */
    internal fun updateEnabledState() {
        val enabled = viewModel.updateCheckEnable.value
        val alpha = if (enabled) 1f else 0.5f
        binding.llUpdateCheckWifiOnly.alpha = alpha
        binding.llUpdateCheckStartup.alpha = alpha
        binding.llUpdateCheckInterval.alpha = alpha
        binding.llUpdateCheckWifiOnly.isEnabled = enabled
        binding.llUpdateCheckStartup.isEnabled = enabled
        binding.llUpdateCheckInterval.isEnabled = enabled
    }

    private fun getDetailPageModeName(preview: Boolean): String =
        getString(if (preview) R.string.detail_page_preview else R.string.detail_page_poster)

    /**
     * The resource order here must match the label list built in onDnsClick, because the same
     * stored index selects from both.
     */
    private fun getDohName(index: Int): String {
        val dohNames = listOf(
            R.string.doh_system, R.string.doh_tencent, R.string.doh_ali, R.string.doh_360,
            R.string.doh_google, R.string.doh_adguard, R.string.doh_quad9
        )
        // Clamping makes getOrElse's fallback unreachable for this list; an index of 10 shows the
        // last entry at index 6.
        val safeIndex = index.coerceIn(0, dohNames.size - 1)
        return getString(dohNames.getOrElse(safeIndex) { dohNames[0] })
    }

    /**
     * Values 1 and 2 have their own labels; 0 and any unknown value show rec_douban, which matches
     * index 0 of the options in onHomeRecClick.
     */
    private fun getHomeRecTypeName(type: Int): String = when (type) {
        1 -> getString(R.string.rec_site)
        2 -> getString(R.string.rec_history)
        else -> getString(R.string.rec_douban)
    }

    /**
     * Takes minutes, not an index: only 30, 60 and 120 get their own labels, and 0 or any other
     * value shows interval_off.
     */
    private fun getIntervalDisplay(minutes: Int): String = when (minutes) {
        30 -> getString(R.string.interval_30)
        60 -> getString(R.string.interval_1h)
        120 -> getString(R.string.interval_2h)
        else -> getString(R.string.interval_off)
    }

    /**
     * Used after a locale or theme change so the new setting is applied by reopening home with the
     * true flag. The guard stops a second dismiss from navigating again.
     */
    private fun reloadActivity() {
        if (isFinishing || isDestroyed) return
        (navigator as AppNavigatorImpl).navigateToHome(this, true)
        finish()
        // Passing 0 for both animations makes the switch appear without a transition.
        overridePendingTransition(0, 0)
    }

    private fun showAboutDialog() {
        AboutDialog(this).show()
    }

    /**
     * Each line is a pair whose first value is the label shown and whose second value is the URL
     * to store.
     */
    private fun showApiLineDialog() {
        val lines = viewModel.readApiLines()
        if (lines.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_no_api_line), Toast.LENGTH_SHORT).show()
            return
        }
        val currentApiUrl = prefs.getString("api_url", "")
        // Uses one column per five lines, bounded to 2..3. For example, 8 lines give 1, raised to
        // 2; 17 lines give 3; 40 lines give 8, capped at 3.
        val maxColumns = Math.min(3, (lines.size / 5.0).toInt().let { if (it < 2) 2 else it })
        // The final number grows by 150 for each extra column: 380 + 150 = 530 for two columns and
        // 680 for three. The initial index points at the line whose URL matches the stored
        // api_url, or at 0 if none matches.
        val dialog = SelectDialog(
            this,
            getString(R.string.dia_api_line),
            lines,
            { it.first },
            maxColumns,
            lines.indexOfFirst { it.second == currentApiUrl }.let { if (it < 0) 0 else it },
            (maxColumns - 1) * 150 + 380
        ) { line, _ ->
            if (line.second != currentApiUrl) {
                // The URL is saved only when a different line is chosen; picking the current one
                // does nothing.
                lifecycleScope.launch { viewModel.saveApiUrl(line.second) }
            }
        }
        dialog.show()
    }

    /**
     * Called from initView before initial focus is set, so every row is clickable from the first
     * frame.
     */
    private fun bindClickListeners() {
        binding.llApi.setOnClickListener(this::onApiClick)
        binding.llApiHistory.setOnClickListener(this::onApiHistoryClick)
        binding.llApiLine.setOnClickListener(this::onApiLineClick)
        binding.llHomeApi.setOnClickListener(this::onSourceClick)
        binding.llHomeShow.setOnClickListener(this::onHomeShowClick)
        val prefs2 = PreferenceStore.getInstance(this)
        // The recommendation style is read from preferences directly, not from the view model, so
        // its label is set once here and updated in the dialog callback.
        binding.tvHomeRecStyle.text = if (prefs2.getBoolean("home_rec_style", false)) getString(R.string.hm_style_grid) else getString(R.string.hm_style_line)
        binding.llHomeRecStyle.setOnClickListener { onHomeRecStyleClick(prefs2, it) }
        binding.llHomeRec.setOnClickListener(this::onHomeRecClick)
        binding.llHomeNum.setOnClickListener(this::onHistoryClick)
        binding.showPreview.setOnClickListener(this::onShowPreviewClick)
        binding.llScale.setOnClickListener(this::onScaleClick)
        binding.llBackgroundPlay.setOnClickListener(this::onBgPlayClick)
        binding.llMediaSetting.setOnClickListener(this::onMediaSettingClick)
        binding.llVideoPurify.setOnClickListener(this::onVideoPurifyClick)
        binding.llDns.setOnClickListener(this::onDnsClick)
        binding.llBackup.setOnClickListener(this::onBackupClick)
        binding.llReset.setOnClickListener(this::onCleanResetClick)
        binding.llWp.setOnClickListener(this::onWallpaperClick)
        binding.llCast.setOnClickListener(this::onCastClick)
        binding.llSearchView.setOnClickListener(this::onSearchViewClick)
        binding.showFastSearch.setOnClickListener(this::onSearchToggleClick)
        binding.llLocale.setOnClickListener(this::onLocaleClick)
        binding.llTheme.setOnClickListener(this::onThemeClick)
        binding.llAbout.setOnClickListener(this::onAboutClick)
        binding.llHomeLive.setOnClickListener(this::onHomeLiveClick)
        binding.llUpdateCheckEnable.setOnClickListener(this::onUpdateCheckEnableClick)
        binding.llUpdateCheckStartup.setOnClickListener(this::onUpdateCheckStartupClick)
        binding.llUpdateCheckInterval.setOnClickListener(this::onUpdateIntervalClick)
        binding.llUpdateCheckWifiOnly.setOnClickListener(this::onWifiOnlyClick)
    }

    // ---- Click handlers ----

    private fun onSourceClick(v: View) {
        // Only sources with hide == 0 can be chosen; hidden ones never appear in the dialog.
        val sources = apiConfig.sourceBeanList.filter { it.hide == 0 }
        if (sources.isEmpty()) { Toast.makeText(this, getString(R.string.toast_no_available_source), Toast.LENGTH_SHORT).show(); return }
        val currentKey = apiConfig.homeSourceBean.key
        // One column below 20 sources, two for 20..39, and three from 40 upward. The extra size
        // value is columns * 200 + 180, for example 380 for one column.
        val columns = Math.min(2, (sources.size / 20.0).toInt()) + 1
        val dialog = SelectDialog(this, getString(R.string.dia_source), sources, { it.name ?: it.key ?: "" }, columns, sources.indexOfFirst { it.key == currentKey }.let { if (it < 0) 0 else it },
            columns * 200 + 180) { it, _ ->
            apiConfig.setSourceBean(it)
            binding.tvHomeApi.text = apiConfig.homeSourceBean.name
        }
        dialog.show()
    }

    /**
     * The control server is started and the URL flows are refreshed before ApiDialog opens, so the
     * dialog starts from current values.
     */
    private fun onApiClick(v: View) { controlManager.startServer(); viewModel.refreshUrlFlows(); ApiDialog(this, viewModel, controlManager).show() }

    private fun onApiHistoryClick(v: View) {
        // An empty history only shows a toast, and no dialog is opened.
        val apiHistory = HistoryStore.load("api_history")
        if (apiHistory.isEmpty()) { Toast.makeText(this, getString(R.string.toast_no_api_history), Toast.LENGTH_SHORT).show(); return }
        val current = prefs.getString("api_url", "")
        // If the stored URL is present in the loaded list, it is moved to index 0.
        if (apiHistory.contains(current)) { apiHistory.remove(current); apiHistory.add(0, current) }
        // The stored URL is read again when an entry is picked, so only a real change is saved.
        ApiHistoryDialog(this, "api_history", getString(R.string.dia_history_list)) { url -> if (url != prefs.getString("api_url", "")) lifecycleScope.launch { viewModel.saveApiUrl(url) } }.show()
    }

    private fun onApiLineClick(v: View) { showApiLineDialog() }

    private fun onHomeShowClick(v: View) { lifecycleScope.launch { viewModel.saveHomeShowSource(!viewModel.homeShowSource.value) } }

    /**
     * The callback re-reads cast_enable from preferences, since no flow updates this label.
     */
    private fun onCastClick(v: View) { CastDialog(this) { binding.tvCastState.text = getString(if (prefs.getBoolean("cast_enable", true)) R.string.state_on else R.string.state_off) }.show() }

    private fun onSearchViewClick(v: View) {
        val opts = listOf(getString(R.string.search_view_text), getString(R.string.search_view_thumb))
        val dialog = SelectDialog(this, getString(R.string.dia_search), opts, { it }, 1, viewModel.searchView.value.coerceIn(0, 1)) { _, index ->
            lifecycleScope.launch { viewModel.saveSearchView(index) } }
        dialog.show()
    }

    private fun onHistoryClick(v: View) {
        // Builds five labels, one per HistoryOptions.COUNTS entry; the chosen dialog index is
        // stored as historyNum.
        val labels = (0..4).map { getString(R.string.his_count_fmt, if (it in 0 until 5) HistoryOptions.COUNTS[it] else HistoryOptions.COUNTS[0]) }.toTypedArray()
        val dialog = SelectDialog(this, getString(R.string.dia_history), labels.toList(), { it }, 1, viewModel.historyNum.value.coerceIn(0, 4)) { _, index ->
            lifecycleScope.launch { viewModel.saveHistoryNum(index) } }
        dialog.show()
    }

    private fun onShowPreviewClick(v: View) {
        val opts = listOf(getString(R.string.detail_page_preview), getString(R.string.detail_page_poster))
        // The option order is preview then poster, so the initial index is inverted: showPreview
        // true gives 1 xor 1 = 0, and false gives 0 xor 1 = 1. Picking index 0 saves true.
        val dialog = SelectDialog(this, getString(R.string.dia_detail_page), opts, { it }, 1, (if (viewModel.showPreview.value) 1 else 0) xor 1) { _, index ->
            lifecycleScope.launch { viewModel.saveShowPreview(index == 0) } }
        dialog.show()
    }

    private fun onScaleClick(v: View) {
        val dialog = SelectDialog(this, getString(R.string.dia_ratio), scaleNames.toList(), { it }, 1, viewModel.playScale.value.coerceIn(0, 5)) { _, index ->
            lifecycleScope.launch { viewModel.savePlayScale(index) } }
        dialog.show()
    }

    private fun onBgPlayClick(v: View) {
        val dialog = SelectDialog(this, getString(R.string.dia_select), bgPlayNames.toList(), { it }, 1, viewModel.backgroundPlayType.value.coerceIn(0, 2)) { _, index ->
            lifecycleScope.launch { viewModel.saveBackgroundPlayType(index) } }
        dialog.show()
    }

    private fun onMediaSettingClick(v: View) { MediaSettingDialog(this, apiConfig).show() }

    private fun onVideoPurifyClick(v: View) { lifecycleScope.launch { viewModel.saveVideoPurify(!viewModel.videoPurify.value) } }

    private fun onDnsClick(v: View) {
        val dohNames = listOf(getString(R.string.doh_system), getString(R.string.doh_tencent), getString(R.string.doh_ali), getString(R.string.doh_360), getString(R.string.doh_google), getString(R.string.doh_adguard), getString(R.string.doh_quad9))
        // The dialog index is saved as dohIndex; the label collector maps it back through
        // getDohName, whose list has the same order.
        val dialog = SelectDialog(this, getString(R.string.dia_dns), dohNames, { it }, 1, viewModel.dohIndex.value.coerceIn(0, dohNames.size - 1)) { _, index ->
            lifecycleScope.launch { viewModel.saveDohIndex(index) } }
        dialog.show()
    }

    private fun onBackupClick(v: View) { BackupDialog(this, appDataManager, prefs).show() }

    private fun onCleanResetClick(v: View) { CleanResetDialog(this, apiConfig, cacheManager, videoUpdateChecker, roomDataManger).show() }

    private fun onWallpaperClick(v: View) { WallpaperDialog(this, this, apiConfig, okHttpHelper).show() }

    private fun onSearchToggleClick(v: View) { lifecycleScope.launch { viewModel.saveFastSearch(!viewModel.fastSearch.value) } }

    private fun onLocaleClick(v: View) {
        // The previous value is captured before the dialog opens, and the dismiss listener
        // compares against it to decide on a reload.
        val prev = viewModel.locale.value
        val dialog = SelectDialog(this, getString(R.string.dia_locale), listOf(getString(R.string.lang_zh), getString(R.string.lang_en)), { it }, 1, viewModel.locale.value.coerceIn(0, 1)) { _, index ->
            lifecycleScope.launch { viewModel.saveLocale(index) } }
        // A reload happens only if the locale actually differs when the dialog closes; cancelling
        // or re-picking the same language leaves the screen alone.
        dialog.setOnDismissListener { if (prev != viewModel.locale.value) reloadActivity() }
        dialog.show()
    }

    private fun onThemeClick(v: View) {
        // Follows the same pattern as the locale dialog: capture the old index, save on pick, and
        // reload on dismiss only if the index changed.
        val prev = viewModel.themeIndex.value
        val dialog = SelectDialog(this, getString(R.string.dia_theme), themeNames.toList(), { it }, 1, viewModel.themeIndex.value.coerceIn(0, themeNames.size - 1)) { _, index ->
            lifecycleScope.launch { viewModel.saveTheme(index) } }
        dialog.setOnDismissListener { if (prev != viewModel.themeIndex.value) reloadActivity() }
        dialog.show()
    }

    private fun onAboutClick(v: View) { showAboutDialog() }

    private fun onHomeLiveClick(v: View) { lifecycleScope.launch { viewModel.saveHomeDefaultShow(!viewModel.homeDefaultShow.value) } }

    private fun onUpdateCheckEnableClick(v: View) {
        // The options are listed On then Off, so a disabled state gives initial index 1, and
        // picking index 0 saves true.
        val dialog = SelectDialog(this, getString(R.string.update_check_enable), listOf(getString(R.string.state_on), getString(R.string.state_off)),
            { it }, 1, if (!viewModel.updateCheckEnable.value) 1 else 0) { _, index ->
            lifecycleScope.launch { viewModel.saveUpdateCheckEnable(index == 0) } }
        dialog.show()
    }

    private fun onUpdateCheckStartupClick(v: View) {
        val dialog = SelectDialog(this, getString(R.string.update_check_startup), listOf(getString(R.string.state_on), getString(R.string.state_off)),
            { it }, 1, if (!viewModel.updateCheckStartup.value) 1 else 0) { _, index ->
            lifecycleScope.launch { viewModel.saveUpdateCheckStartup(index == 0); checkAndDisableFeature() } }
        dialog.show()
    }

    private fun onUpdateIntervalClick(v: View) {
        // Converts the stored minutes back to a dialog position. For example, 60 gives index 2,
        // and an unknown value such as 45 gives -1, shown as index 0 (off).
        val currentIdx = updateIntervalValues.indexOf(viewModel.updateCheckInterval.value).let { if (it < 0) 0 else it }
        val dialog = SelectDialog(this, getString(R.string.update_check_interval), updateIntervalNames.toList(), { it }, 1, currentIdx) { _, index ->
            lifecycleScope.launch {
                // Saves minutes, not the index; an index outside the array falls back to 0, which
                // means off.
                viewModel.saveUpdateCheckInterval(updateIntervalValues.getOrElse(index) { 0 })
                checkAndDisableFeature()
            }
        }
        dialog.show()
    }

    private fun onWifiOnlyClick(v: View) {
        val dialog = SelectDialog(this, getString(R.string.update_check_wifi_only), listOf(getString(R.string.state_on), getString(R.string.state_off)),
            { it }, 1, if (!viewModel.updateCheckWifiOnly.value) 1 else 0) { _, index ->
            lifecycleScope.launch { viewModel.saveUpdateCheckWifiOnly(index == 0) } }
        dialog.show()
    }

    private fun onHomeRecClick(v: View) {
        // The old type is captured so that the refresh event below is emitted only when the
        // recommendation type really changed.
        val prev = viewModel.homeRec.value
        val opts = listOf(getString(R.string.rec_douban), getString(R.string.rec_site), getString(R.string.rec_history))
        val dialog = SelectDialog(this, getString(R.string.dia_hm_type), opts, { it }, 1, viewModel.homeRec.value.coerceIn(0, 2)) { _, index ->
            lifecycleScope.launch { viewModel.saveHomeRec(index) } }
        // a refresh event of type 8 tells the home screen to reload its recommendations
        dialog.setOnDismissListener { if (prev != viewModel.homeRec.value) AppEvents.mutableEvents.tryEmit(RefreshEvent(8)) }
        dialog.show()
    }

    private fun onHomeRecStyleClick(prefs3: PreferenceStore, v: View) {
        // The preference stores a Boolean, and it is mapped to a two-item index: false gives 0
        // (line) and true gives 1 (grid).
        val isGrid = prefs3.getBoolean("home_rec_style", false)
        val opts = listOf(getString(R.string.hm_style_line), getString(R.string.hm_style_grid))
        val dialog = SelectDialog(this, getString(R.string.mn_home_rec_style), opts, { it }, 1, if (isGrid) 1 else 0) { _, index ->
            val grid = index == 1
            // The save runs in a coroutine, but the label on the next line is updated at once from
            // the chosen index instead of waiting for the stored value.
            lifecycleScope.launch { saveHomeRecStyle(prefs3, grid) }
            binding.tvHomeRecStyle.text = getString(if (grid) R.string.hm_style_grid else R.string.hm_style_line)
        }
        dialog.show()
    }
}
