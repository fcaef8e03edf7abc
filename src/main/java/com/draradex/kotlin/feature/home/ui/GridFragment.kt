/*
 * Shows one home-tab category as a TV-focused grid or list of videos, fetched page by page through
 * ApiConfig.categoryContent and parsed from JSON into Movie.Video items. Loads run in
 * loadDataInternal or preloadData on an IO coroutine and return to the main thread, where the
 * loadGeneration value captured at launch must still match or the result is dropped; forceRefresh,
 * restoreView and rebuildList increment it so older work is discarded. Opening a folder or cover
 * item pushes the current list onto gridStack and builds a new one, and restoreView pops it back.
 * A delayed loading overlay with a minimum visible time, plus LoadSir empty and success states,
 * reports progress.
 */
package com.draradex.kotlin.feature.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.common.bean.MovieSort
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.core.ui.callback.EmptyCallback
import com.draradex.kotlin.core.ui.callback.LoadingCallback
import com.draradex.kotlin.debug.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CustomAdapt
import org.json.JSONObject
import unnamed.AppNavigator
import unnamed.PreferenceStore
import unnamed.RecyclerViewHelper
import java.util.Stack
import javax.inject.Inject

@AndroidEntryPoint
class GridFragment : Hilt_GridFragment(), HomeTabFragment {

  @Inject
  lateinit var apiConfig: ApiConfig
  @Inject
  lateinit var appNavigator: AppNavigator
  @Inject
  lateinit var appPreferences: PreferenceStore

  // ==================== 状态 ====================
  private var sortData: MovieSort.SortData? = null
  private var rootView: View? = null
  var gridView: TvRecyclerView? = null
  /**
   * Replaced whenever a list is created, rebuilt or restored; the scroll listener reads
   * recyclerView.adapter rather than this field to count items.
   */
  var gridAdapter = GridAdapter()
  /**
   * Incremented by the scroll listener before a load-more request and decremented again if that
   * request fails, so a failed page is requested again on the next scroll.
   */
  var page = 1
  var pageCount = 1
  var hasLoaded = false
  /**
   * Keeps loadDataInternal from starting overlapping loads; it is cleared by the finally block of
   * the current-generation load, and directly by forceRefresh, rebuildList, restoreView and
   * onDestroyView.
   */
  var isLoading = false
  /**
   * Stops the scroll listener from requesting further pages.
   */
  var loadMoreEnded = false
  /**
   * The pagecount from the last parsed response: 1 when it is absent or the JSON fails to parse,
   * and a value of 0 keeps loadMoreEnded false.
   */
  private var parsedPageCount = 1
  private var isPreloading = false

  /**
   * Set when loadDataIfNotLoaded asks for page 1 while a load is running; that load's finally
   * block then starts the refresh.
   */
  private var pendingLoad = false
  /**
   * Each load captures this value; a mismatch after the request means the result belongs to an
   * abandoned list or filter state and is ignored.
   */
  var loadGeneration = 0
  private var loadingShownAt = 0L
  /**
   * A preloaded first page held back because the view was not on screen; loadDataIfNotLoaded
   * applies it later.
   */
  var pendingPreloaded: List<Movie.Video>? = null

  /**
   * Snapshot of one list level, pushed by saveCurrentView and popped by restoreView; keeping the
   * adapter keeps its loaded items.
   */
  class GridInfo {
    var sortId: String = ""
    var flag: String = ""
    var adapter: GridAdapter? = null
    var page: Int = 1
    var pageCount: Int = 1
    var loaded: Boolean = false
  }

  /**
   * Holds the parent levels while folders or covers are opened, innermost last.
   */
  private val gridStack = Stack<GridInfo>()
  private var loadService: LoadService<*>? = null
  /**
   * Minimum time the loading overlay stays visible once it is shown, enforced by hideLoading.
   */
  private val MIN_LOADING_MS = 2200L

  /**
   * At most one pending show and one pending hide of the overlay; they are kept so they can be
   * removed from rootView.
   */
  private var loadingRunnable: Runnable? = null
  private var hideLoadingRunnable: Runnable? = null

  // ==================== 滤镜 ====================
  private var gridFilterDialog: GridFilterDialog? = null
  /**
   * The sort id that the current dialog and filter selections belong to.
   */
  private var currentFilterSortId: String? = null

  // ==================== 工厂方法 ====================
  companion object {
    private const val ARG_SORT = "arg_sort"
    /**
     * The scroll listener asks for the next page when the last visible item is within this many
     * items of the end.
     */
    private const val LOAD_MORE_THRESHOLD = 5
    /**
     * A load that finishes within this delay never shows the overlay, because cancelLoadingDelayed
     * removes the queued runnable.
     */
    private const val LOADING_DELAY_MS = 300L
    // 类型 3 的数据源同一时间只加载一个分类
    private val LOAD_LOCK = Semaphore(1)

    /** Item click of the first list. */
    @JvmStatic
    fun onSetupItemClick(fragment: GridFragment, video: Movie.Video, position: Int): Any {
      fragment.onItemClick(video)
      return Unit
    }

    @JvmStatic
    fun onSetupItemLongClick(fragment: GridFragment, video: Movie.Video, position: Int): Boolean {
      fragment.onItemLongClick(video)
      return true
    }

    /** Item click of a list brought back by restoreView. */
    @JvmStatic
    fun onRestoreItemClick(fragment: GridFragment, video: Movie.Video, position: Int): Any {
      fragment.onItemClick(video)
      return Unit
    }

    @JvmStatic
    fun onRestoreItemLongClick(fragment: GridFragment, video: Movie.Video, position: Int): Boolean {
      fragment.onItemLongClick(video)
      return true
    }

    /** Item click of a list made by rebuildList (a folder opened). */
    @JvmStatic
    fun onRebuildItemClick(fragment: GridFragment, video: Movie.Video, position: Int): Any {
      fragment.onItemClick(video)
      return Unit
    }

    @JvmStatic
    fun onRebuildItemLongClick(fragment: GridFragment, video: Movie.Video, position: Int): Boolean {
      fragment.onItemLongClick(video)
      return true
    }

    /** Refresh from the list's menu key. */
    @JvmStatic
    fun onRetryRefresh(fragment: GridFragment): Any {
      fragment.forceRefresh()
      return Unit
    }

    /** Refresh after the filters changed. */
    @JvmStatic
    fun onFilterRefresh(fragment: GridFragment): Any {
      fragment.forceRefresh()
      return Unit
    }

    /** Posted after a refresh: the list goes back to its first item. */
    @JvmStatic
    fun scrollListToTop(fragment: GridFragment) {
      fragment.gridView?.scrollToPosition(0)
    }

    /**
     * The sort data travels as a Serializable argument and is read back in onCreate.
     */
    fun newInstance(data: MovieSort.SortData): GridFragment {
      return GridFragment().apply {
        arguments = Bundle().apply {
          putSerializable(ARG_SORT, data)
        }
      }
    }
  }

  // ==================== 计算属性 ====================

  private fun isFolderMode(): Boolean = getUITag() == '1'

  /**
   * Falls back to true when the host activity does not implement CustomAdapt.
   */
  private fun isBaseOnWidth(): Boolean {
    val adapt = activity as? CustomAdapt
    return adapt?.isBaseOnWidth() ?: true
  }

  /**
   * Returns the first character of flag, or '0' when flag is null or empty; '1' selects folder
   * mode.
   */
  private fun getUITag(): Char {
    val flag = sortData?.flag
    return if (flag.isNullOrEmpty()) '0' else flag[0]
  }

  /**
   * Examples: flag null or "1" gives true, "12" gives false, "11" gives true.
   */
  private fun enableFastSearch(): Boolean {
    val flag = sortData?.flag
    return flag.isNullOrEmpty() || flag.length < 2 || flag[1] == '1'
  }

  private fun createGridAdapter(): GridAdapter {
    val parsedStyle = VideoStyle.parseStyle(apiConfig.homeSourceBean.style)
    return GridAdapter(isFolderMode(), parsedStyle)
  }

  // ==================== 布局管理 ====================

  private fun applyLayoutManager(mGridView: TvRecyclerView) {
    val ctx = requireContext()
    val homeStyle = apiConfig.homeSourceBean.style
    val parsed = VideoStyle.parseStyle(homeStyle)
    // Folder mode or a style of type "list" gets one vertical column; otherwise
    // VideoStyle.spanCountByStyle chooses the columns from the style, with defaultCol as the
    // fallback.
    val layoutManager = if (isFolderMode() || parsed?.type == "list") {
      V7LinearLayoutManager(ctx, 1, false)
    } else {
      // 5 columns when the activity adapts on width, 6 otherwise.
      val defaultCol = if (isBaseOnWidth()) 5 else 6
      val spanCount = VideoStyle.spanCountByStyle(parsed, defaultCol)
      // A single column uses a linear manager instead of a one-span grid.
      if (spanCount == 1) {
        V7LinearLayoutManager(ctx, spanCount, false)
      } else {
        V7GridLayoutManager(ctx, spanCount)
      }
    }
    mGridView.layoutManager = layoutManager
  }

  // ==================== Loading 状态管理 ====================

  private fun showLoading() {
    // Records when the overlay appeared and cancels any pending hide, so a hide queued by an
    // earlier load cannot remove it.
    loadingShownAt = System.currentTimeMillis()
    hideLoadingRunnable?.let { rootView?.removeCallbacks(it) }
    hideLoadingRunnable = null
    rootView?.findViewById<View>(R.id.grid_loading)?.visibility = View.VISIBLE
  }

  /**
   * Any earlier queued runnable is removed first, so at most one delayed show is pending.
   */
  private fun showLoadingDelayed() {
    loadingRunnable?.let { rootView?.removeCallbacks(it) }
    loadingRunnable = Runnable {
      loadingRunnable = null
      // While the runnable waited, the fragment may have lost its view or the load may have
      // finished.
      if (isAdded && view != null && isLoading) {
        showLoading()
      }
    }
    rootView?.postDelayed(loadingRunnable!!, LOADING_DELAY_MS)
  }

  private fun cancelLoadingDelayed() {
    loadingRunnable?.let { rootView?.removeCallbacks(it) }
    loadingRunnable = null
  }

  /**
   * The overlay hides after the minimum-time delay, while the LoadSir state changes at once.
   */
  fun showSuccess() {
    hideLoading()
    loadService?.showSuccess()
  }

  /**
   * Unlike showSuccess, this hides the overlay immediately and cancels any pending delayed hide.
   */
  fun showEmpty() {
    hideLoadingRunnable?.let { rootView?.removeCallbacks(it) }
    hideLoadingRunnable = null
    rootView?.findViewById<View>(R.id.grid_loading)?.visibility = View.GONE
    loadService?.showCallback(EmptyCallback::class.java)
  }

  private fun hideLoading() {
    // Example: shown 500 ms ago gives 2200 − 500 = 1700 ms; shown 3000 ms ago gives −800, which is
    // clamped to 0. If the overlay never appeared, loadingShownAt is old or 0 and the delay is 0.
    val elapsed = System.currentTimeMillis() - loadingShownAt
    val delay = (MIN_LOADING_MS - elapsed).coerceAtLeast(0)
    hideLoadingRunnable = Runnable {
      hideLoadingRunnable = null
      rootView?.findViewById<View>(R.id.grid_loading)?.visibility = View.GONE
    }
    rootView?.postDelayed(hideLoadingRunnable!!, delay)
  }

  // ==================== 数据加载 ====================

  fun loadDataInternal(isRefresh: Boolean) {
    // A refresh replaces the adapter data with the current page, and any other call appends it.
    // The method returns without work when there is no sort, another load is running or the view
    // is gone.
    val sortDataLocal = sortData ?: return
    if (isLoading || !isAdded || view == null) return
    isLoading = true
    if (isRefresh) {
      showLoadingDelayed()
    }

    val gen = loadGeneration
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
      try {
        // Type-3 sources take the shared LOAD_LOCK, so across all GridFragment instances only one
        // such request runs at a time. A tab that is no longer resumed when it gets the permit
        // skips the request and gets an empty list, which a refresh then shows as empty.
        val videos = if (apiConfig.homeSourceBean.type == 3) {
          LOAD_LOCK.withPermit {
            if (!isResumed) emptyList() else loadCategoryOnce(sortDataLocal)
          }
        } else {
          loadCategoryOnce(sortDataLocal)
        }
        withContext(Dispatchers.Main) {
          // The result is dropped if the fragment is detached or a newer generation has started.
          if (!isAdded || gen != loadGeneration) return@withContext
          cancelLoadingDelayed()
          if (!videos.isNullOrEmpty()) {
            if (isRefresh) {
              pendingPreloaded = null
              gridAdapter.setNewData(videos)
              hasLoaded = true
            } else {
              gridAdapter.addData(videos)
            }
            showSuccess()
            if (isRefresh) {
              gridView?.post { gridView?.scrollToPosition(0) }
            }
          } else if (isRefresh) {
            showEmpty()
          } else {
            // Only a failed request (null) moves page back; an empty but successful page keeps it.
            // Once page passes a nonzero pageCount, a toast says there is no more.
            if (videos == null) page--
            if (page > pageCount && pageCount != 0) {
              Toast.makeText(requireContext(), "没有更多了", Toast.LENGTH_SHORT).show()
            }
          }
          // Example: parsedPageCount 3 with page 4 gives pageCount 4, and with page 2 gives 3.
          // loadMoreEnded becomes true from page 3 of 3, and never while parsedPageCount is 0.
          pageCount = if (parsedPageCount < page) page else parsedPageCount
          loadMoreEnded = parsedPageCount != 0 && page >= parsedPageCount
        }
      } finally {
        // This runs even when the result was discarded, unless a newer load has taken over. A
        // refresh queued by loadDataIfNotLoaded during this load starts only after isLoading is cleared.
        if (gen == loadGeneration) {
          // Also removes the delayed overlay when the main-thread block returned early.
          cancelLoadingDelayed()
          isLoading = false
          if (pendingLoad) {
            pendingLoad = false
            // lifecycleScope launches on the main dispatcher, so the queued refresh runs on the
            // main thread.
            viewLifecycleOwner.lifecycleScope.launch {
              if (isAdded && view != null) {
                loadDataInternal(true)
              }
            }
          }
        }
      }
    }
  }

  /** The page's videos, or null when the request failed. */
  private fun loadCategoryOnce(sortData: MovieSort.SortData): List<Movie.Video>? {
    // The filter selections are copied into a new HashMap for the request. page is read at call
    // time, so a load-more sends the value the scroll listener already incremented.
    val extend = HashMap(sortData.filterSelect)
    val json = try {
      // A failure shows the empty view on refresh, and on load-more the same page is requested
      // again on the next scroll.
      apiConfig.categoryContent(sortData.id ?: "", page.toString(), true, extend)
    } catch (e: Throwable) {
      // Null, rather than an empty list, lets loadDataInternal tell a failure apart from an empty
      // page.
      return null
    }
    return parseCategoryContent(json)
  }

  // ==================== JSON 数据解析 ====================

  private fun parseCategoryContent(json: String?): List<Movie.Video> {
    // A blank response returns an empty list and leaves parsedPageCount unchanged. pagecount is
    // read before the check for list, so a response without list still updates it.
    if (json.isNullOrBlank()) return emptyList()
    return try {
      val root = JSONObject(json)
      parsedPageCount = root.optInt("pagecount", 1)
      if (!root.has("list")) return emptyList()
      val jsonArray = root.getJSONArray("list")
      val videos = mutableListOf<Movie.Video>()
      for (i in 0 until jsonArray.length()) {
        videos.add(parseVideo(jsonArray.getJSONObject(i)))
      }
      videos
    } catch (e: Throwable) {
      // Any JSON error resets the page count to 1 and yields no videos.
      parsedPageCount = 1
      emptyList()
    }
  }

  /**
   * Missing string fields become empty strings through optString, and a missing vod_year becomes
   * 0. An empty action is stored as null so onItemClick handles the item normally, and every item
   * gets the current home source key.
   */
  private fun parseVideo(j: JSONObject): Movie.Video {
    val v = Movie.Video()
    v.id = j.optString("vod_id")
    v.name = j.optString("vod_name")
    v.pic = j.optString("vod_pic")
    v.lang = j.optString("vod_lang")
    v.area = j.optString("vod_area")
    v.year = j.optInt("vod_year", 0)
    v.note = j.optString("vod_remarks")
    v.actor = j.optString("vod_actor")
    v.director = j.optString("vod_director")
    v.type = j.optString("type_name")
    v.last = j.optString("vod_time")
    v.tag = j.optString("vod_tag")
    val action = j.optString("action")
    v.action = if (action.isEmpty()) null else action
    v.sourceKey = apiConfig.homeSourceBean.key
    return v
  }

  // ==================== 数据状态查询 ====================

  override fun isLoad(): Boolean = hasLoaded || !gridStack.isEmpty()

  /**
   * True when the list cannot scroll further up, and also when there is no list view.
   */
  override fun isTop(): Boolean = gridView?.canScrollVertically(-1) != true

  val sortId: String? get() = sortData?.id

  /**
   * Starts over from page 1. Incrementing loadGeneration makes running loads and preloads drop
   * their results, and the stack is cleared, so back no longer returns to earlier folders. The
   * overlay is shown at once rather than after the delay.
   */
  override fun forceRefresh() {
    if (!isAdded || view == null) return
    loadGeneration++
    isLoading = false
    pendingLoad = false
    pendingPreloaded = null
    hasLoaded = false
    loadMoreEnded = false
    page = 1
    pageCount = 1
    parsedPageCount = 1
    gridStack.clear()
    showLoading()
    loadDataInternal(true)
  }

  /**
   * On an already loaded tab, this only applies a parked preload and shows the content. Otherwise
   * it requests page 1 now, or queues it through pendingLoad while a load is running.
   */
  override fun loadDataIfNotLoaded() {
    if (!isAdded) return
    if (hasLoaded) {
      pendingPreloaded?.let {
        pendingPreloaded = null
        gridAdapter.setNewData(it)
      }
      if (gridView != null) showSuccess()
      return
    }
    page = 1
    if (isLoading) {
      pendingLoad = true
    } else {
      loadDataInternal(true)
    }
  }

  /**
   * Fetches page 1 ahead of display without touching isLoading or the overlay; isPreloading allows
   * only one preload at a time.
   */
  override fun preloadData() {
    val sortDataLocal = sortData ?: return
    if (hasLoaded || isPreloading || !isAdded || view == null) return
    isPreloading = true

    val gen = loadGeneration
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
      try {
        val videos = if (apiConfig.homeSourceBean.type == 3) {
          LOAD_LOCK.withPermit { loadCategoryOnce(sortDataLocal) }
        } else {
          loadCategoryOnce(sortDataLocal)
        }
        withContext(Dispatchers.Main) {
          if (!isAdded || gen != loadGeneration) return@withContext
          if (videos.isNullOrEmpty()) return@withContext
          // A regular load that started in the meantime takes precedence, and this result is
          // dropped.
          if (isLoading) return@withContext
          hasLoaded = true
          // hasLoaded is set in both branches, so loadDataIfNotLoaded later applies the parked
          // data instead of requesting again.
          val isVisible = view?.isShown == true
          if (isVisible) {
            gridAdapter.setNewData(videos)
            showSuccess()
          } else {
            pendingPreloaded = videos
          }
        }
      } finally {
        // Cleared whether the result was used, dropped or the request threw.
        isPreloading = false
      }
    }
  }

  /**
   * Pops the last saved list and reinstalls its adapter, paging and flag. Returns false when the
   * stack is empty or there is no list view.
   */
  override fun restoreView(): Boolean {
    if (!gridStack.isEmpty() && gridView != null) {
      val mGridView = gridView!!
      val gridInfo = gridStack.pop()
      // A load started for the nested list no longer belongs to the restored one.
      loadGeneration++
      isLoading = false
      sortData?.id = gridInfo.sortId
      // Restored views get back the flag they were saved with.
      sortData?.flag = gridInfo.flag
      // A saved adapter keeps its items, so the restored list appears without a new request.
      gridAdapter = gridInfo.adapter ?: createGridAdapter()
      page = gridInfo.page
      pageCount = gridInfo.pageCount
      hasLoaded = gridInfo.loaded
      // Cleared so scrolling the restored list can request further pages again.
      loadMoreEnded = false
      applyLayoutManager(mGridView)
      mGridView.adapter = gridAdapter
      gridAdapter.setOnItemClickListener { video, _ -> onItemClick(video) }
      gridAdapter.setOnItemLongClickListener { video, _ ->
        onItemLongClick(video)
        true
      }
      showSuccess()
      mGridView.visibility = View.VISIBLE
      mGridView.requestFocus()
      return true
    }
    return false
  }

  override fun scrollTop() {
    // Runs from the view's message queue and scrolls only when the list is not already at the top.
    gridView?.post {
      val mGridView = gridView
      if (mGridView != null && mGridView.canScrollVertically(-1)) {
        mGridView.scrollToPosition(0)
      }
    }
  }

  override fun resetFilterState() {
    // Clears the selections and drops the dialog, so the next showFilter builds a fresh one.
    sortData?.filterSelect?.clear()
    gridFilterDialog?.dismiss()
    gridFilterDialog = null
    currentFilterSortId = null
  }

  // ==================== 电影分类列表加载 ====================

  private fun changeView(key: String, folderStyle: Boolean) {
    // The current list is saved before sortData changes, because saveCurrentView reads its id and
    // flag. Folders get flag "1", which makes isFolderMode true, and covers get "2"; both open the
    // item id with no filters.
    saveCurrentView()
    val sortData = sortData ?: return
    sortData.flag = if (folderStyle) "1" else "2"
    sortData.id = key
    sortData.filterSelect.clear()
    currentFilterSortId = null
    rebuildList()
    loadDataInternal(true)
  }

  private fun saveCurrentView() {
    val info = GridInfo()
    info.sortId = sortData?.id ?: ""
    info.adapter = gridAdapter
    info.page = page
    info.pageCount = pageCount
    info.flag = sortData?.flag ?: ""
    info.loaded = hasLoaded
    gridStack.push(info)
  }

  private fun rebuildList() {
    // Incrementing loadGeneration makes loads for the previous list discard their results. Paging
    // state is reset before the view check, so it holds even without a list view.
    loadGeneration++
    gridAdapter = createGridAdapter()
    page = 1
    pageCount = 1
    hasLoaded = false
    isLoading = false
    loadMoreEnded = false
    val mGridView = gridView ?: return
    applyLayoutManager(mGridView)
    mGridView.adapter = gridAdapter
    gridAdapter.setOnItemClickListener { video, _ -> onItemClick(video) }
    gridAdapter.setOnItemLongClickListener { video, _ ->
      onItemLongClick(video)
      true
    }
  }

  // ==================== 点击事件 ====================

  private fun onItemClick(video: Movie.Video) {
    // An item action takes precedence over navigation.
    val action = video.action
    if (action != null) {
      runAction(video.sourceKey ?: "", action)
      return
    }
    if (video.tag != "folder" && video.tag != "cover") {
      val id = video.id
      // Items with no id or an id starting with "msearch:" open a search by name instead of a
      // detail page.
      if (id.isNullOrEmpty() || id.startsWith("msearch:")) {
        // Fast search needs both the fast_search_mode preference and enableFastSearch for this
        // sort's flag.
        if (appPreferences.getBoolean("fast_search_mode", false) && enableFastSearch()) {
          appNavigator.openFastSearch(requireContext(), video.name)
        } else {
          appNavigator.openSearch(requireContext(), video.name)
        }
      } else {
        // Uses the item's source key, falling back to the home source, and passes the picture as
        // the pic extra.
        appNavigator.openDetail(requireContext(), id, video.sourceKey ?: apiConfig.homeSourceBean.key, Intent().putExtra("pic", video.pic))
      }
    } else {
      changeView(video.id ?: "", video.tag == "folder")
    }
  }

  private fun onItemLongClick(video: Movie.Video) {
    appNavigator.openFastSearch(requireContext(), video.name)
  }

  private fun runAction(key: String, action: String) {
    // Any request failure becomes an empty response. Only a non-empty msg field in the response is
    // shown as a toast and triggers a refresh; otherwise nothing happens.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
      val json = try {
        apiConfig.action(key, action)
      } catch (e: Throwable) {
        ""
      }
      withContext(Dispatchers.Main) {
        if (!isAdded) return@withContext
        val msg = try {
          JSONObject(json ?: "").optString("msg")
        } catch (e: Throwable) {
          ""
        }
        if (msg.isNotEmpty()) {
          Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
          forceRefresh()
        }
      }
    }
  }

  // ==================== 列表滚动监听 ====================

  private fun setupRecyclerView() {
    val mGridView = gridView ?: return
    gridAdapter = createGridAdapter()
    mGridView.setHasFixedSize(true)
    applyLayoutManager(mGridView)
    mGridView.adapter = gridAdapter

    // Registers the loading and empty callbacks as LoadSir's defaults before wrapping the grid, so
    // loadService can switch between them and the content.
    val builder = LoadSir.beginBuilder()
    for (callback in listOf(LoadingCallback(), EmptyCallback())) {
      builder.addCallback(callback)
    }
    builder.commit()
    loadService = LoadSir.getDefault().register(mGridView, null)
    RecyclerViewHelper.configure(mGridView)
    mGridView.setOnInBorderKeyEventListener(object : TvRecyclerView.OnInBorderKeyEventListener {
      override fun onInBorderKeyEvent(direction: Int, view: View?): Boolean {
        // Pressing up at the top edge sends focus back to HomeActivity's categories and consumes
        // the key.
        if (direction == View.FOCUS_UP) {
          (activity as? HomeActivity)?.restoreCategoryFocus()
          return true
        }
        return false
      }
    })
    mGridView.setOnItemListener(object : TvRecyclerView.OnItemListener {
      override fun onItemPreSelected(parent: TvRecyclerView, itemView: View?, position: Int) {
        // Selected items grow to 110% and shrink back to full size when selection moves away.
        itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
      }

      override fun onItemSelected(parent: TvRecyclerView, itemView: View?, position: Int) {
        itemView?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)?.setInterpolator(BounceInterpolator())?.start()
      }

      override fun onItemClick(parent: TvRecyclerView, itemView: View?, position: Int) {}
    })
    mGridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Example: with 40 items and a threshold of 5, scrolling down until the last attached
        // child is at position 35 or later requests the next page, as long as page has not passed
        // pageCount.
        if (isLoading || loadMoreEnded) return
        if (dy <= 0) return
        val adapter = recyclerView.adapter ?: return
        val totalItemCount = adapter.itemCount
        val lastView = recyclerView.getChildAt(recyclerView.childCount - 1) ?: return
        val lastPos = recyclerView.getChildAdapterPosition(lastView)
        if (lastPos >= totalItemCount - LOAD_MORE_THRESHOLD && page <= pageCount) {
          page++
          loadDataInternal(false)
        }
      }
    })

    gridAdapter.setOnItemClickListener { video, _ -> onItemClick(video) }
    gridAdapter.setOnItemLongClickListener { video, _ ->
      onItemLongClick(video)
      true
    }

    // Refreshes the list through forceRefresh.
    RecyclerViewHelper.setRefreshListener(mGridView) { forceRefresh() }
  }

  // ==================== 电影分类数据过滤 ====================

  override fun showFilter() {
    // Sorts without filters show nothing. The dialog is reused while the sort id stays the same; a
    // different id dismisses it and clears the selections.
    val sortData = sortData ?: return
    val filterMap = sortData.filters
    if (filterMap.isEmpty()) return
    if (gridFilterDialog != null && currentFilterSortId != sortData.id) {
      gridFilterDialog?.dismiss()
      gridFilterDialog = null
    }

    if (currentFilterSortId != sortData.id) {
      sortData.filterSelect?.clear()
      currentFilterSortId = sortData.id
    }

    if (gridFilterDialog == null) {
      gridFilterDialog = GridFilterDialog(requireContext()).also {
        it.setData(sortData)
        it.setOnFilterChanged { forceRefresh() }
      }
    }

    gridFilterDialog?.show()
  }

  // ==================== Fragment 生命周期 ====================

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing or mismatched argument leaves sortData null, and every load then returns at once.
    sortData = arguments?.getSerializable(ARG_SORT) as? MovieSort.SortData
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_grid, container, false)
    rootView = view
    // The list is found here and configured in onViewCreated by setupRecyclerView.
    gridView = view.findViewById<TvRecyclerView>(R.id.mGridView)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
  }

  /**
   * Removes pending runnables and view references and clears hasLoaded, so a re-created view loads
   * again.
   */
  override fun onDestroyView() {
    gridFilterDialog?.dismiss()
    gridFilterDialog = null
    currentFilterSortId = null
    isLoading = false
    pendingLoad = false
    hasLoaded = false
    cancelLoadingDelayed()
    hideLoadingRunnable?.let { rootView?.removeCallbacks(it) }
    hideLoadingRunnable = null
    gridView?.adapter = null
    gridView = null
    rootView = null
    super.onDestroyView()
  }
}
