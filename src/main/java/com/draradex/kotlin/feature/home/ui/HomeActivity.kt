/*
 * Drives the home screen from HomeViewModel's content flow. showContent either hands new videos to
 * the home tab, when the categories are unchanged, or calls rebuildTabs, which replaces every tab
 * fragment and the category row. The category row's focus and clicks go through selectTab, which
 * keeps tabs, sortAdapter and currentSelected in step, so one position means the same tab in all
 * three. onHomeBack steps back through several levels before the app exits. Alongside this run a
 * minute clock, a network icon fed by a connectivity callback, and the history icon's badge and
 * spin from VideoUpdateChecker.
 */
package com.draradex.kotlin.feature.home.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.MovieSort
import com.draradex.kotlin.core.common.bean.SourceBean
import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.collect.ui.CollectActivity
import com.draradex.kotlin.feature.drive.ui.DriveActivity
import com.draradex.kotlin.feature.history.ui.HistoryActivity
import com.draradex.kotlin.feature.home.databinding.ActivityHomeBinding
import com.draradex.kotlin.feature.live.ui.LivePlayActivity
import com.draradex.kotlin.feature.push.ui.PushActivity
import com.draradex.kotlin.feature.setting.ui.SettingActivity
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppEvents
import unnamed.AppNavigator
import unnamed.PreferenceStore
import unnamed.SelectDialog
import unnamed.UiEvent
import unnamed.VideoUpdateChecker

/**
 * Home screen: the row of buttons (search, history, live, favourites, push, drives, settings),
 * the home site's name, the network icon and the clock on top; below, one tab per category of
 * the home site after the home tab (UserFragment), each category shown by a GridFragment.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity<ActivityHomeBinding>() {

    companion object {
        /** true: the config held by ApiConfig is kept (only the home site changed). */
        const val EXTRA_USE_CACHE = "useCache"
        /**
         * Id of the synthetic first category that stands for the home tab.
         */
        private const val HOME_TAB_ID = "home"
        /**
         * A second Back within this many milliseconds of the first one exits.
         */
        private const val EXIT_INTERVAL_MS = 2000L

        @JvmStatic
        fun scrollFragmentTop(fragment: HomeTabFragment) {
            fragment.scrollTop()
        }

        /** Label of an API line (name, URL) in a choice list. */
        @JvmStatic
        fun apiLineLabel(line: Pair<String, String>): String = line.first

        /** Label of a site in the home-site choice. */
        @JvmStatic
        fun sourceBeanLabel(source: SourceBean): String = source.name ?: source.key ?: ""
    }

    @Inject lateinit var appNavigator: AppNavigator
    @Inject lateinit var apiConfig: ApiConfig
    @Inject lateinit var appPreferences: PreferenceStore
    @Inject lateinit var videoUpdateChecker: VideoUpdateChecker
    @Inject lateinit var controlManager: ControlManager

    val viewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this),
        ViewModelExtrasProvider(null, this)
    )

    val sortAdapter = SortAdapter()
    /** Position of the shown tab in the category row. */
    var currentSelected = 0

    /** The tab fragments, in the order of the category row. */
    private val tabs = ArrayList<Fragment>()
    /**
     * The content the tabs were last built or updated from; null means the next content rebuilds
     * the tabs.
     */
    private var shownContent: HomeViewModel.HomeContent? = null
    private var firstStart = true
    /** "home_default_show": live TV opens once the first start's config has loaded. */
    private var openLiveAtStart = false
    /**
     * Zero at first, so the first Back can never count as the second of a pair.
     */
    private var lastBackTime = 0L
    private var networkCallback: WifiNetworkCallback? = null
    private var historyAnimator: ObjectAnimator? = null
    private val updateListener by lazy { VideoUpdateListener(this) }
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    private val clockTask = object : Runnable {
        override fun run() {
            // Example: at 12:34:20.500, now % 60000 is 20500, so the next run comes 39500 ms
            // later, at 12:35:00.
            binding.tvDate.text = dateFormat.format(Date())
            val now = System.currentTimeMillis()
            // Next run at the start of the next minute.
            binding.tvDate.postDelayed(this, 60_000L - now % 60_000L)
        }
    }

    override val layoutId: Int = R.layout.activity_home

    override fun initView(savedInstanceState: Bundle?) {
        // initData gets no bundle, so it reads this flag for the steps that run only on a first
        // start.
        firstStart = savedInstanceState == null
        if (savedInstanceState != null) {
            // Tabs are rebuilt from the view model; fragments restored by the system are dropped.
            val tx = supportFragmentManager.beginTransaction()
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is HomeTabFragment) tx.remove(fragment)
            }
            tx.commitNowAllowingStateLoss()
        }

        val category = binding.mGridViewCategory
        category.layoutManager = V7LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        category.adapter = sortAdapter
        sortAdapter.registerAdapterDataObserver(CategoryAdapterObserver(this))
        category.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
            }

            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                // Moving focus along the row switches tabs too, not only a click.
                selectTab(position)
            }

            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                if (position != currentSelected) {
                    selectTab(position)
                } else {
                    // A second click on the shown category opens its filters.
                    (tabs.getOrNull(position) as? HomeTabFragment)?.showFilter()
                }
            }
        })

        binding.tvFind.setOnClickListener { appNavigator.openSearch(this, "") }
        binding.tvHistory.setOnClickListener { startActivity(Intent(this, HistoryActivity::class.java)) }
        binding.tvLive.setOnClickListener { startActivity(Intent(this, LivePlayActivity::class.java)) }
        binding.tvFavorite.setOnClickListener { startActivity(Intent(this, CollectActivity::class.java)) }
        binding.tvPush.setOnClickListener { startActivity(Intent(this, PushActivity::class.java)) }
        binding.tvDrive.setOnClickListener { startActivity(Intent(this, DriveActivity::class.java)) }
        binding.tvMenu.setOnClickListener { startActivity(Intent(this, SettingActivity::class.java)) }
        binding.tvMenu.setOnLongClickListener {
            // A long press asks for storage permission before the cache is cleared.
            requestStorageAndClearCache()
            true
        }
        binding.tvName.setOnClickListener { showSourceDialog() }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onHomeBack()
            }
        })
    }

    override fun initData() {
        collectViewModel()
        collectAppEvents()
        // The extra tells the view model whether to keep the config already loaded.
        viewModel.start(intent.getBooleanExtra(EXTRA_USE_CACHE, false))
        registerNetworkCallback()

        videoUpdateChecker.listeners.add(updateListener)
        // The badge and the spinning icon start from the checker's current state.
        updateHistoryBadge(videoUpdateChecker.hasAnyUpdate())
        if (videoUpdateChecker.isChecking()) startHistoryCheckingAnimation()
        // Only a first start opens live TV, so a recreated activity does not open it again.
        openLiveAtStart = firstStart && appPreferences.getBoolean("home_default_show", false)
        if (firstStart) {
            lifecycleScope.launch { StartupUpdateCheck(this@HomeActivity).run() }
        }
        // The remote-control server (pushes, config from a phone) runs while the app does.
        controlManager.startServer()
    }

    override fun onResume() {
        super.onResume()
        binding.tvDate.removeCallbacks(clockTask)
        // Removing first leaves a single pending clockTask; the run then shows the time at once
        // and schedules the next minute.
        clockTask.run()
    }

    override fun onPause() {
        super.onPause()
        // The clock stops while the screen is paused.
        binding.tvDate.removeCallbacks(clockTask)
    }

    override fun onDestroy() {
        videoUpdateChecker.listeners.remove(updateListener)
        historyAnimator?.cancel()
        historyAnimator = null
        unregisterNetworkCallback()
        super.onDestroy()
    }

    private fun collectViewModel() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes when the screen starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.content.collect { showContent(it) } }
                launch {
                    viewModel.loading.collect { loading ->
                        if (loading && shownContent == null) binding.tvName.setText(R.string.hm_loading)
                    }
                }
                launch {
                    viewModel.message.collect { msg ->
                        if (msg.isNotEmpty()) Toast.makeText(this@HomeActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun collectAppEvents() {
        val collector = ObserveEventsCollector(this)
        lifecycleScope.launch {
            // This collection follows lifecycleScope rather than STARTED, and passes on only
            // UiEvent instances.
            AppEvents.events.collect { event ->
                if (event is UiEvent) collector.emit(event)
            }
        }
    }

    private fun showContent(content: HomeViewModel.HomeContent?) {
        if (content == null) {
            // A reset: the next content builds the tabs anew; until then the old ones stay.
            shownContent = null
            return
        }
        // With no source, the name shows the no-source text instead.
        binding.tvName.text = if (content.hasSource) content.siteName else getString(R.string.hm_no_source)
        val old = shownContent
        shownContent = content
        // Waits for content with a source: a first content without one keeps the request pending.
        if (openLiveAtStart && content.hasSource) {
            openLiveAtStart = false
            startActivity(Intent(this, LivePlayActivity::class.java))
        }
        val user = tabs.firstOrNull() as? UserFragment
        // old is null after a reset or before the first content, and user is null before any tabs
        // exist; either case forces a rebuild.
        if (old != null && user != null && sameSorts(old.sorts, content.sorts)) {
            // Same categories: only the home tab's videos change.
            UserFragment.setHomeRecInternal(user, content.homeRec)
            return
        }
        rebuildTabs(content)
    }

    private fun sameSorts(a: List<MovieSort.SortData>, b: List<MovieSort.SortData>): Boolean =
        a.size == b.size && a.indices.all { a[it].id == b[it].id && a[it].name == b[it].name }

    private fun rebuildTabs(content: HomeViewModel.HomeContent) {
        val tx = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is HomeTabFragment) tx.remove(fragment)
        }
        // Committed at once, so the old fragments are gone before selectTab adds the new ones.
        tx.commitNowAllowingStateLoss()
        tabs.clear()

        val homeSort = MovieSort.SortData()
        homeSort.id = HOME_TAB_ID
        homeSort.name = getString(R.string.hm_tab_home)
        homeSort.flag = ""
        // Index 0 is the home tab for homeSort, and each following index matches content.sorts, so
        // tabs and the adapter data line up.
        tabs.add(UserFragment.newInstance(content.homeRec))
        for (sort in content.sorts) tabs.add(GridFragment.newInstance(sort))

        currentSelected = 0
        sortAdapter.setNewData(listOf(homeSort) + content.sorts)
        // Forced, so the new first tab is shown whatever the earlier state.
        selectTab(0, force = true)
    }

    /** Shows the tab at [position] and hides the others; the tab loads its data the first time. */
    fun selectTab(position: Int, force: Boolean = false) {
        // Ignores positions outside tabs, such as any position while tabs is empty.
        if (position !in tabs.indices) return
        // Skips the work when the tab is already current, added and visible.
        if (!force && position == currentSelected && tabs[position].isAdded && !tabs[position].isHidden) return
        currentSelected = position
        sortAdapter.setActivatedPosition(position)
        val target = tabs[position]
        val tx = supportFragmentManager.beginTransaction()
        for (fragment in tabs) {
            if (fragment === target) {
                // A tab is added to the container the first time it is selected and only shown
                // after that; any other visible tab is hidden.
                if (fragment.isAdded) tx.show(fragment) else tx.add(R.id.mPageContainer, fragment)
            } else if (fragment.isAdded && !fragment.isHidden) {
                tx.hide(fragment)
            }
        }
        // Committed at once, so target.view usually exists here; if not, loading waits for a
        // posted check that the tab is still added.
        tx.commitNowAllowingStateLoss()
        val tab = target as HomeTabFragment
        if (target.view != null) {
            tab.loadDataIfNotLoaded()
        } else {
            binding.mPageContainer.post { if (target.isAdded && target.view != null) tab.loadDataIfNotLoaded() }
        }
        // The next category, already created, may fetch its first page in the background.
        (tabs.getOrNull(position + 1) as? HomeTabFragment)?.preloadData()
    }

    /** Moves focus back to the shown category, e.g. when the tab's list is left upwards. */
    fun restoreCategoryFocus() {
        if (sortAdapter.itemCount == 0) return
        // coerceIn guards a stale position: currentSelected 5 with 3 items selects item 2.
        binding.mGridViewCategory.setSelection(currentSelected.coerceIn(0, sortAdapter.itemCount - 1))
    }

    /**
     * The home tab asks for its site videos again. Returns false when there is no site to ask, so
     * the tab ends its loading state itself.
     */
    fun refreshHomeTab(): Boolean {
        val content = shownContent ?: return false
        // With no source there is nothing to ask, and the false result tells the tab to stop
        // waiting.
        if (!content.hasSource) return false
        viewModel.refreshHomeContent()
        return true
    }

    /** The config was pushed from the remote-control page: load it and rebuild the screen. */
    fun handleSubmitAll() {
        viewModel.resetAndReload(true)
    }

    /** After the storage permission is granted: clears the caches and loads everything again. */
    fun clearCacheAndReload() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Each step has its own runCatching, so one failure does not stop the others; only
                // a config failure is logged.
                runCatching { cacheDir.listFiles()?.forEach { it.deleteRecursively() } }
                runCatching { externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() } }
                runCatching { apiConfig.clearAllCache() }.onFailure { LOG.e(it) }
            }
            // Back on the main thread after withContext: the update cache and the badge are
            // cleared before everything reloads.
            videoUpdateChecker.clearCache()
            updateHistoryBadge(false)
            Toast.makeText(this@HomeActivity, R.string.hm_cache_cleared, Toast.LENGTH_SHORT).show()
            viewModel.resetAndReload(true)
        }
    }

    fun updateWifiIcon(capabilities: NetworkCapabilities) {
        val icon = when {
            // Wi-Fi is checked before Ethernet, so a network with both shows the Wi-Fi icon; any
            // other transport, such as cellular, shows the no-network icon.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.drawable.hm_wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> R.drawable.hm_lan
            else -> R.drawable.hm_wifi_no
        }
        binding.tvWifi.setImageResource(icon)
    }

    fun updateHistoryBadge(hasUpdate: Boolean) {
        binding.tvHistoryBadge.visibility = if (hasUpdate) View.VISIBLE else View.GONE
    }

    fun startHistoryCheckingAnimation() {
        // A running animator is kept, so repeated calls do not stack spins.
        if (historyAnimator?.isRunning == true) return
        historyAnimator = ObjectAnimator.ofFloat(binding.hmHistoryIcon, View.ROTATION, 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun stopHistoryCheckingAnimation() {
        historyAnimator?.cancel()
        historyAnimator = null
        // Reset so the icon is not left at the angle where the spin stopped.
        binding.hmHistoryIcon.rotation = 0f
    }

    private fun registerNetworkCallback() {
        val cm = getSystemService(ConnectivityManager::class.java) ?: return
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        // The icon is set once from the active network; with none, capabilities are null and the
        // no-network icon shows.
        if (capabilities != null) updateWifiIcon(capabilities) else binding.tvWifi.setImageResource(R.drawable.hm_wifi_no)
        // registerDefaultNetworkCallback needs API 24, so older systems keep only this first icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val callback = WifiNetworkCallback(this)
        try {
            cm.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        } catch (e: Exception) {
            // On failure networkCallback stays null, so unregisterNetworkCallback has nothing to
            // undo.
            LOG.e(e)
        }
    }

    private fun unregisterNetworkCallback() {
        val callback = networkCallback ?: return
        // Cleared first, so a second call returns at once.
        networkCallback = null
        try {
            getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            LOG.e(e)
        }
    }

    private fun showSourceDialog() {
        // Sites whose hide is anything other than 0 are not offered.
        val sources = apiConfig.sourceBeanList.filter { it.hide == 0 }
        if (sources.isEmpty()) {
            Toast.makeText(this, R.string.hm_no_source, Toast.LENGTH_SHORT).show()
            return
        }
        val currentKey = apiConfig.homeSourceBean.key
        // 0-19 sites give one column, 20-39 give two, and 40 or more give three: 45 sites give
        // 45/20 = 2, plus 1.
        val columns = Math.min(2, (sources.size / 20.0).toInt()) + 1
        // The first selection is the current home site, or the first site when that one is not in
        // the list; the size argument grows by 200 per column.
        val dialog = SelectDialog(this, getString(R.string.hm_source_title), sources, { sourceBeanLabel(it) }, columns,
            sources.indexOfFirst { it.key == currentKey }.let { if (it < 0) 0 else it },
            columns * 200 + 180) { source, _ ->
            if (source.key != currentKey) {
                // Choosing the current site again changes nothing; any other site becomes the home
                // site and the content reloads.
                apiConfig.setSourceBean(source)
                viewModel.resetAndReload(false)
            }
        }
        dialog.show()
    }

    private fun requestStorageAndClearCache() {
        // Android 11 and later ask for all-files access; older versions ask for write access to
        // external storage.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            listOf(PermissionLists.getManageExternalStoragePermission())
        } else {
            listOf(PermissionLists.getWriteExternalStoragePermission())
        }
        XXPermissions.with(this).permissions(permissions).request(StoragePermissionCallback(this))
    }

    private fun onHomeBack() {
        val tab = tabs.getOrNull(currentSelected) as? HomeTabFragment
        // The first matching case handles this Back, and only the second-to-last one finishes the
        // activity.
        when {
            // A folder opened inside a category goes back to its parent list first.
            tab != null && tab.restoreView() -> Unit
            tab != null && !tab.isTop() -> {
                // The scroll is posted to the container's queue, while focus returns to the
                // category row at once.
                binding.mPageContainer.post { scrollFragmentTop(tab) }
                restoreCategoryFocus()
            }
            // From any other tab, Back returns to the home tab.
            currentSelected != 0 && tabs.isNotEmpty() -> {
                selectTab(0)
                restoreCategoryFocus()
            }
            // Example: Back at time t shows the hint; another Back at t+1500 finishes, while one
            // at t+2500 shows the hint again.
            System.currentTimeMillis() - lastBackTime < EXIT_INTERVAL_MS -> finish()
            else -> {
                lastBackTime = System.currentTimeMillis()
                Toast.makeText(this, R.string.hm_exit_hint, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
