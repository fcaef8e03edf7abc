/*
 * Shows the home tab's recommendation list from one of three sources, chosen by the integer
 * preference "home_rec": 1 uses videos handed in by the host and falls back to a remote hot list
 * when there are none, 2 uses local watch history, and any other value uses the remote hot list.
 * That remote list is cached in preferences for one day. One HomeHotVodAdapter backs both a grid
 * and a horizontal list, and applyRecStyle shows one of them based on "home_rec_style" and resets
 * the grid's column count. Loads run on the view lifecycle scope and publish on Main only while
 * the fragment is added. Each load ends through setHomeLoading, which keeps the loading indicator
 * up for at least LOADING_SPIN_MS, while hasLoaded decides whether loadDataIfNotLoaded starts a
 * load.
 */
package com.draradex.kotlin.feature.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppEvents
import unnamed.AppNavigator
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.RecyclerViewHelper
import unnamed.RefreshEvent
import unnamed.VideoUpdateChecker
import unnamed.VodRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt-injected home tab; data arrives through the companion helpers or its own loaders and always
 * lands in the single shared hotAdapter.
 */
@AndroidEntryPoint
class UserFragment : Hilt_UserFragment(), HomeTabFragment {

    companion object {
        /**
         * Maximum number of history rows requested from the repository for source 2.
         */
        private const val HISTORY_LIMIT = 20
        private const val REC_TITLE_DOUBAN = "豆瓣热播"
        private const val REC_TITLE_SITE = "站点推荐"
        private const val REC_TITLE_HISTORY = "历史记录"
        /**
         * Default grid column count, used whenever no site style applies.
         */
        private const val SPAN_COUNT = 5
        private const val ARG_REC = "arg_rec"

        /**
         * Only a non-empty list is stored, copied into an ArrayList so it can go into the Bundle
         * as Serializable; null or empty leaves arguments unset, and onCreate then reads an empty
         * list.
         */
        fun newInstance(homeRec: List<Movie.Video>? = null): UserFragment {
            return UserFragment().apply {
                if (!homeRec.isNullOrEmpty()) {
                    arguments = Bundle().apply {
                        putSerializable(ARG_REC, ArrayList(homeRec))
                    }
                }
            }
        }

        /**
         * 重新应用推荐列表的布局样式。
         */
        fun applyStyleTo(fragment: UserFragment) {
            // Skipped when the fragment is not added, because applyRecStyle needs requireContext
            // when it rebuilds the layout manager.
            if (fragment.isAdded) fragment.applyRecStyle()
        }

        /** 设置首页加载状态。 */
        fun setHomeLoadingInternal(fragment: UserFragment, loading: Boolean) = fragment.setHomeLoading(loading)

        /** Refresh from the grid list's menu key. */
        @JvmStatic
        fun forceRefreshCallback(fragment: UserFragment): Any {
            // Returns Unit typed as Any so callers that expect a value get one.
            fragment.forceRefresh()
            return Unit
        }

        /** Refresh from the line list's menu key. */
        @JvmStatic
        fun forceRefreshCallbackAlt(fragment: UserFragment): Any {
            fragment.forceRefresh()
            return Unit
        }

        /** Event 3, run on the view: the history list is reloaded when history is the home source. */
        @JvmStatic
        fun refreshHistoryIfNeeded(fragment: UserFragment) {
            // Only source 2 (history) reloads; other sources ignore history changes.
            if (fragment.getHomeRec() == 2) fragment.refreshHotVod()
        }

        /** Event 6, run on the view: the list style is applied again. */
        @JvmStatic
        fun applyRecStyleAction(fragment: UserFragment) {
            fragment.applyRecStyle()
        }

        /**
         * The list is always stored and loading always ends, but it only reaches the adapter when
         * added, on source 1 and non-empty; otherwise the next refreshHotVod picks up the stored
         * list.
         */
        fun setHomeRecInternal(fragment: UserFragment, rec: List<Movie.Video>) {
            fragment.homeRecVideos = rec
            fragment.setHomeLoading(false)
            if (fragment.isAdded && fragment.getHomeRec() == 1 && rec.isNotEmpty()) {
                val value = VideoStyle.parseStyle(fragment.apiConfig.homeSourceBean.style)
                fragment.hotAdapter.style = value
                fragment.hotAdapter.title = REC_TITLE_SITE
                fragment.hotAdapter.setNewData(rec)
                fragment.applyRecStyle()
            }
        }
    }

    /**
     * Injected fields; getHomeRec and homeRecStyleIsGrid check appPreferences for initialization
     * before use.
     */
    @Inject lateinit var appNavigator: AppNavigator
    @Inject lateinit var apiConfig: ApiConfig
    @Inject lateinit var roomDataManger: VodRepository
    @Inject lateinit var videoUpdateChecker: VideoUpdateChecker
    @Inject lateinit var appPreferences: PreferenceStore
    @Inject lateinit var okHttpHelper: OkHttpHelper

    private var gridView: TvRecyclerView? = null
    private var lineView: TvRecyclerView? = null
    /**
     * True once a load has been started; checked by loadDataIfNotLoaded and cleared by
     * forceRefresh and by onDestroyView when a load was still running.
     */
    private var hasLoaded = false
    /**
     * Toggled by long-pressing a history item; while on, clicking a history item deletes it
     * instead of opening it.
     */
    private var deleteMode = false
    /**
     * The same adapter instance is attached to both views, so data, title and style set once apply
     * to whichever view is visible.
     */
    private val hotAdapter: HomeHotVodAdapter by lazy { HomeHotVodAdapter() }

    private var homeRecVideos: List<Movie.Video> = emptyList()
    /**
     * Starts true so the indicator is shown from the first onViewCreated until some load ends.
     */
    private var homeLoading = true

    /**
     * 推荐列表布局样式：true=网格，false=横向列表。
     */
    private fun homeRecStyleIsGrid(): Boolean =
        ::appPreferences.isInitialized && appPreferences.getBoolean("home_rec_style", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anything that is not a List falls back to an empty list, which makes source 1 use the
        // remote hot list.
        homeRecVideos = arguments?.getSerializable(ARG_REC) as? List<Movie.Video> ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    /**
     * Order matters: views are bound before adapters are set, the style runs after the grid has a
     * V7GridLayoutManager so the column check can see it, and loadingShownAt is reset so the
     * minimum spin time counts from this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupHotAdapters()
        applyRecStyle()
        observeEvents()
        loadingShownAt = System.currentTimeMillis()
        updateLoadingView()
    }

    private fun bindViews(view: View) {
        gridView = view.findViewById(R.id.tvHotListForGrid)
        lineView = view.findViewById(R.id.tvHotListForLine)
    }

    private fun setupHotAdapters() {
        // Without the grid view nothing is configured, including the line view.
        val grid = gridView ?: return
        grid.apply {
            setHasFixedSize(true)
            lineView?.setHasFixedSize(true)
            layoutManager = V7GridLayoutManager(requireContext(), SPAN_COUNT)
            adapter = hotAdapter
        }
        lineView?.apply {
            layoutManager = V7LinearLayoutManager(requireContext(), V7LinearLayoutManager.HORIZONTAL, false)
            adapter = hotAdapter
        }
        RecyclerViewHelper.configure(grid)
        lineView?.let { RecyclerViewHelper.configure(it) }
        // The adapter asks per item whether the checker has an update flagged for its source key
        // and id.
        hotAdapter.setHasUpdate { video -> videoUpdateChecker.hasUpdate(video.sourceKey, video.id) }
        hotAdapter.setOnItemClickListener { video, position ->
            onHotVodClick(video, position)
        }
        hotAdapter.setOnItemLongClickListener { video, _ ->
            onHotVodLongClick(video)
        }
        // At the top border the up key is consumed and focus goes back to the activity's category
        // row; other directions return false and keep default handling.
        grid.setOnInBorderKeyEventListener { direction, _ ->
            if (direction == View.FOCUS_UP) {
                (activity as? HomeActivity)?.restoreCategoryFocus()
                true
            } else false
        }
        lineView?.setOnInBorderKeyEventListener { direction, _ ->
            if (direction == View.FOCUS_UP) {
                (activity as? HomeActivity)?.restoreCategoryFocus()
                true
            } else false
        }
        grid.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                // Shrinks the item leaving selection back to normal size; the selected item grows
                // to 1.1.
                itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
            }
            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                // Position -1 or a missing view means nothing is really selected, so no animation
                // runs.
                if (position == -1 || itemView == null) return
                itemView.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
            }
            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {}
        })
        lineView?.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
            }
            override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                itemView?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
            }
            override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {}
        })
        // The helper's refresh gesture on either view does the same full reload as the menu key.
        RecyclerViewHelper.setRefreshListener(grid) { forceRefresh() }
        lineView?.let { RecyclerViewHelper.setRefreshListener(it) { forceRefresh() } }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume so a style preference changed elsewhere shows on return.
        applyRecStyle()
    }

    /**
     * 按当前样式切换网格/横向视图的显示，并按站点样式调整网格列数。
     */
    private fun applyRecStyle() {
        val asGrid = homeRecStyleIsGrid()
        gridView?.isVisible = asGrid
        lineView?.isVisible = !asGrid
        // SPAN_COUNT 为无站点样式时的默认列数
        val spanCount = if (getHomeRec() == 1) {
            homeRecVideos.takeIf { it.isNotEmpty() }?.let {
                VideoStyle.spanCountByStyle(
                    VideoStyle.parseStyle(apiConfig.homeSourceBean.style), SPAN_COUNT
                )
            } ?: SPAN_COUNT
        } else {
            SPAN_COUNT
        }
        // 网格列数按站点样式改变时重设 LayoutManager
        val grid = gridView?.layoutManager as? V7GridLayoutManager
        // A new manager is made only when the count differs, so a matching count keeps the
        // existing one; if the grid has no V7GridLayoutManager nothing changes.
        if (grid != null && grid.spanCount != spanCount) {
            gridView?.layoutManager = V7GridLayoutManager(requireContext(), spanCount)
        }
    }

    override fun preloadData() {
    }

    override fun loadDataIfNotLoaded() {
        // hasLoaded is set before the async load starts, so repeated calls during loading start
        // nothing new.
        if (hasLoaded || !isAdded) return
        hasLoaded = true
        refreshHotVod()
    }

    /**
     * Reports top unless the visible view has items and can still scroll up; a detached fragment,
     * missing view or missing adapter all count as top.
     */
    override fun isTop(): Boolean {
        if (!isAdded) return true
        val activeView = if (homeRecStyleIsGrid()) gridView else lineView
        if (activeView == null || activeView.adapter == null) return true
        if (activeView.adapter?.itemCount != 0 && activeView.canScrollVertically(-1)) return false
        return true
    }

    override fun scrollTop() {
        if (!isAdded) return
        val activeView = if (homeRecStyleIsGrid()) gridView else lineView
        activeView?.scrollToPosition(0)
    }

    override fun isLoad(): Boolean = hasLoaded

    override fun resetFilterState() {
    }

    override fun restoreView(): Boolean = false

    override fun showFilter() {
    }

    /**
     * Source 1 asks HomeActivity to reload the whole tab; if that returns true, loading stays on
     * until the data comes back through setHomeRecInternal, otherwise it ends at once. Other
     * sources reload here and bypass the day cache.
     */
    override fun forceRefresh() {
        if (!isAdded) return
        hasLoaded = false
        setHomeLoading(true)
        if (getHomeRec() == 1) {
            val home = activity as? HomeActivity
            if (home != null && home.refreshHomeTab()) return
            setHomeLoading(false)
            return
        }
        refreshHotVod(forceRefresh = true)
    }

    private fun observeEvents() {
        // Tied to the view lifecycle, so collection stops in onDestroyView and starts again with
        // the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            AppEvents.events.collect {
                if (it is RefreshEvent) {
                    // 3：刷新历史推荐；6：重新应用推荐样式
                    when (it.type) {
                        3 -> {
                            // Posted to the view's queue so the work runs on the main thread; with
                            // no view the event is dropped.
                            view?.post {
                                if (getHomeRec() == 2) refreshHotVod()
                            }
                        }
                        6 -> {
                            view?.post { applyRecStyle() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Title, style and history mode are set before the async load, so the header matches the
     * source while data is on its way.
     */
    private fun refreshHotVod(forceRefresh: Boolean = false) {
        when (getHomeRec()) {
            1 -> {
                hotAdapter.setHistoryMode(false)
                if (homeRecVideos.isNotEmpty()) {
                    hotAdapter.style = VideoStyle.parseStyle(apiConfig.homeSourceBean.style)
                    hotAdapter.title = REC_TITLE_SITE
                    hotAdapter.setNewData(homeRecVideos)
                } else {
                    hotAdapter.style = null
                    hotAdapter.title = REC_TITLE_DOUBAN
                    loadDoubanHot(forceRefresh)
                }
            }
            2 -> {
                hotAdapter.style = null
                hotAdapter.title = REC_TITLE_HISTORY
                hotAdapter.setHistoryMode(true)
                hotAdapter.setDeleteMode(deleteMode)
                loadHistoryHotVod()
            }
            else -> {
                hotAdapter.style = null
                hotAdapter.title = REC_TITLE_DOUBAN
                hotAdapter.setHistoryMode(false)
                loadDoubanHot(forceRefresh)
            }
        }
        // Applied after the source switch because the column count depends on whether site videos
        // exist.
        applyRecStyle()
    }

    private fun getHomeRec(): Int {
        // Reads 0 (remote hot list) until preferences are injected.
        return if (!::appPreferences.isInitialized) 0 else appPreferences.getInt("home_rec", 0)
    }

    private fun loadDoubanHot(forceRefresh: Boolean = false) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Day key compared with the one stored next to the cached body.
            val today = SimpleDateFormat("yyyyMd", Locale.getDefault()).format(Date())
            // The cached body is used only when not forced and stored under today's key; otherwise
            // it is fetched again.
            var movieJson = if (forceRefresh || appPreferences.getString("home_hot_day", "") != today) "" else appPreferences.getString("home_hot", "")
            if (movieJson.isEmpty()) {
                try {
                    val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
                    // Asks for playable titles of the current year only, via year_range.
                    val url = "https://movie.douban.com/j/new_search_subjects?sort=U&range=0,10&tags=&playable=1&start=0&year_range=$year,$year"
                    val ua = okHttpHelper.userAgent()
                    movieJson = okHttpHelper.fetchString(url, mapOf("User-Agent" to ua))
                    // Day and body are saved only after a successful fetch, so a failed request
                    // never overwrites the cache.
                    appPreferences.saveValueSuspend("home_hot_day", today)
                    appPreferences.saveValueSuspend("home_hot", movieJson)
                } catch (e: Throwable) {
                    // A forced refresh that fails falls back to the cached body whatever its day;
                    // a non-forced failure leaves an empty string, which parses to an empty list.
                    if (forceRefresh && movieJson.isEmpty()) movieJson = appPreferences.getString("home_hot", "")
                }
            }
            // Parsed on the IO thread; only the finished list is handed to Main.
            val doubanHots = parseDoubanHots(movieJson)
            withContext(Dispatchers.Main) {
                // Data is dropped if the fragment left, but the loading state still ends.
                if (isAdded) hotAdapter.setNewData(doubanHots)
                setHomeLoading(false)
            }
        }
    }

    /**
     * Blank input, a missing "data" array or any parse error all give an empty list. Items get no
     * id, so clicking one goes to search.
     */
    private fun parseDoubanHots(movieJson: String): List<Movie.Video> {
        if (movieJson.isBlank()) return emptyList()
        return try {
            val jsonObject = JSONObject(movieJson)
            val jsonArray = jsonObject.getJSONArray("data")
            val items = mutableListOf<Movie.Video>()
            for (index in 0 until jsonArray.length()) {
                val douban = jsonArray.getJSONObject(index)
                val video = Movie.Video()
                video.name = douban.optString("title")
                video.note = "评分：" + douban.optString("rate")
                // Request headers are appended to the cover URL as @User-Agent= and @Referer=
                // suffixes inside the pic string.
                video.pic = douban.optString("cover") + "@User-Agent=" + okHttpHelper.userAgent() + "@Referer=https://www.douban.com/"
                items.add(video)
            }
            items
        } catch (e: Throwable) {
            emptyList()
        }
    }

    private fun loadHistoryHotVod() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val list = withContext(Dispatchers.IO) {
                // Rows lacking an id or source key are skipped. The sort is stable, so videos
                // flagged with updates move first while each group keeps the repository's order.
                roomDataManger.getHistory(HISTORY_LIMIT).mapNotNull { history ->
                    if (history.id.isNullOrEmpty() || history.sourceKey.isNullOrEmpty()) return@mapNotNull null
                    Movie.Video().apply {
                        id = history.id
                        sourceKey = history.sourceKey
                        name = history.name ?: ""
                        pic = history.pic
                        if (history.playNote.isNotEmpty()) note = history.playNote
                    }
                }
                    .sortedByDescending { video -> if (videoUpdateChecker.hasUpdate(video.sourceKey, video.id)) 1 else 0 }
            }
            withContext(Dispatchers.Main) {
                if (isAdded) hotAdapter.setNewData(list)
                setHomeLoading(false)
            }
        }
    }

    /**
     * Routing goes in this order: a site action on source 1, a search for items without an id,
     * deletion in history delete mode, fast search for "msearch:" ids, and otherwise the detail
     * page. Nothing happens while no sources are configured.
     */
    private fun onHotVodClick(video: Movie.Video, position: Int) {
        if (!isAdded || apiConfig.sourceBeanList.isEmpty()) return
        val action = video.action
        // Actions run only on source 1; a missing item source key falls back to the home source
        // key.
        if (getHomeRec() == 1 && action != null) {
            runAction(video.sourceKey ?: apiConfig.homeSourceBean.key, action)
        } else if (video.id.isNullOrEmpty()) {
            if (appPreferences.getBoolean("fast_search_mode", false)) {
                appNavigator.openFastSearch(requireContext(), video.name)
            } else {
                appNavigator.openSearch(requireContext(), video.name)
            }
        } else if (getHomeRec() == 2 && deleteMode) {
            deleteHistory(video, position)
        } else if (video.id.startsWith("msearch:")) {
            appNavigator.openFastSearch(requireContext(), video.name)
        } else {
            val sourceKey = video.sourceKey ?: apiConfig.homeSourceBean.key
            // The cover URL travels to the detail screen as the "pic" extra.
            val intent = Intent().putExtra("pic", video.pic)
            appNavigator.openDetail(requireContext(), video.id, sourceKey, intent)
        }
    }

    /**
     * Always consumes the long press. On history items with an id it toggles delete mode; any
     * other item opens fast search by name.
     */
    private fun onHotVodLongClick(video: Movie.Video): Boolean {
        if (!isAdded) return true
        if (apiConfig.sourceBeanList.isEmpty()) return true
        if (getHomeRec() == 2 && !video.id.isNullOrEmpty()) {
            deleteMode = !deleteMode
            hotAdapter.setDeleteMode(deleteMode)
            return true
        }
        appNavigator.openFastSearch(requireContext(), video.name)
        return true
    }

    /**
     * Needs both source key and id. If the repository has no stored info for them nothing is
     * removed. The adapter row is removed by the position captured at click time, after the
     * suspending calls.
     */
    private fun deleteHistory(video: Movie.Video, position: Int) {
        val sourceKey = video.sourceKey ?: return
        val id = video.id ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val vodInfo = roomDataManger.getVodInfo(sourceKey, id) ?: return@launch
            videoUpdateChecker.clearUpdate(sourceKey, id)
            roomDataManger.removeProgress(sourceKey, vodInfo)
            if (isAdded) {
                hotAdapter.removeAt(position)
                Toast.makeText(requireContext(), getString(R.string.hm_hist_del), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Errors become an empty result, which fails JSON parsing and yields an empty msg, so only a
     * non-empty "msg" field is toasted.
     */
    private fun runAction(sourceKey: String?, action: String) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val result = try {
                apiConfig.action(sourceKey ?: "", action)
            } catch (e: Throwable) {
                ""
            }
            withContext(Dispatchers.Main) {
                if (isAdded) {
                    val msg = try {
                        JSONObject(result).optString("msg")
                    } catch (e: Throwable) { "" }
                    if (msg.isNotEmpty()) {
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * No-op if the state is unchanged. When loading ends, homeLoading flips at once but the
     * indicator hides after the rest of LOADING_SPIN_MS: shown 500 ms ago gives a 1700 ms delay,
     * and shown 3000 ms ago gives 0. With no view, nothing is posted.
     */
    fun setHomeLoading(loading: Boolean) {
        if (homeLoading == loading) return
        homeLoading = loading
        if (loading) {
            loadingShownAt = System.currentTimeMillis()
            // A hide still pending from an earlier load is cancelled, so it cannot hide this new
            // loading.
            hideLoadingRunnable?.let { view?.removeCallbacks(it) }
            hideLoadingRunnable = null
            updateLoadingView()
        } else {
            val elapsed = System.currentTimeMillis() - loadingShownAt
            val delay = (LOADING_SPIN_MS - elapsed).coerceAtLeast(0L)
            val action = Runnable {
                hideLoadingRunnable = null
                homeLoading = false
                updateLoadingView()
            }
            hideLoadingRunnable = action
            view?.postDelayed(action, delay)
        }
    }

    private fun updateLoadingView() {
        view?.findViewById<View>(R.id.home_loading)?.isVisible = homeLoading
    }

    /**
     * Time the indicator was last shown, used to compute the remaining spin time.
     */
    private var loadingShownAt = 0L
    private var hideLoadingRunnable: Runnable? = null
    private val LOADING_SPIN_MS = 2200L

    /**
     * Removes the pending hide and detaches the shared adapter from both views before dropping the
     * view references.
     */
    override fun onDestroyView() {
        hideLoadingRunnable?.let { view?.removeCallbacks(it) }
        hideLoadingRunnable = null
        // A load still running is cancelled with the view, so it is allowed to run again.
        if (homeLoading) hasLoaded = false
        gridView?.adapter = null
        lineView?.adapter = null
        gridView = null
        lineView = null
        super.onDestroyView()
    }
}
