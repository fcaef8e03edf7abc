/*
 * Shows the details of one video item loaded by DetailViewModel from the intent's id and source
 * key, and lets the user pick a source flag, a page of episodes and an episode. Playback runs
 * either in an embedded PlayFragment preview that can grow to fill the window, or in a separate
 * player opened through AppNavigator. initData checks the extras, subscribes to the view model's
 * flows and asks for the item. Those flows then drive updateDetailInfo, updateSeriesList and
 * updateEpisodeSelection. groupIndex, groupCount and seriesGroups together map a grid position to
 * an absolute episode index, so they must be changed as a set. fullWindows decides whether keys
 * and back presses go to the player first.
 */
package com.draradex.kotlin.feature.detail.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.common.bean.VodSeriesGroup
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.detail.databinding.ActivityDetailBinding
import com.draradex.kotlin.feature.play.ui.PlayFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import unnamed.DescDialog
import unnamed.ImageLoader
import unnamed.AppNavigator
import unnamed.PreferenceStore

@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity<ActivityDetailBinding>() {

    @Inject
    lateinit var appPreferences: PreferenceStore

    @Inject
    lateinit var navigator: AppNavigator

    /**
     * Scoped to this activity, so the loaded item and its selection state outlive a configuration
     * change.
     */
    private val viewModel: DetailViewModel by viewModels()

    private lateinit var seriesFlagAdapter: SeriesFlagAdapter
    private lateinit var seriesGroupAdapter: SeriesGroupAdapter
    private lateinit var seriesAdapter: SeriesAdapter

    /**
     * A single timestamp shared by every debounced handler, so a click on one control within 500
     * ms also blocks a click on another.
     */
    private var lastClickTime = 0L
    /**
     * Episodes per page. updateSeriesGroups recomputes it through calculateGroupCount, and every
     * conversion between a grid position and an absolute index divides or multiplies by it.
     */
    private var groupCount = 20
    /**
     * Column count of the episode grid; updateGridSpanCount resets it within 2..6 from the episode
     * name widths.
     */
    private var gridSpanCount = 6
    /**
     * Page shown in mGridView; absolute index = groupIndex * groupCount + adapter position.
     */
    private var groupIndex = 0
    /**
     * Per-page copies of the current flag's episodes. It is null until updateSeriesGroups has run,
     * and again after a quick search result resets it, so switchSeriesGroup does nothing while it
     * is null.
     */
    private var seriesGroups: List<List<VodInfo.VodSeries>>? = null
    /**
     * Stays white unless resolveThemeColor finds a color value in the theme; it is handed to
     * SeriesAdapter when the adapter is built.
     */
    private var themeColor = Color.WHITE
    private var initialPic: String? = null
    private var quickSearchDialog: QuickSearchDialog? = null
    /**
     * Read once, with a default of true; it fixes for the activity's lifetime whether playback is
     * embedded or opens a separate player.
     */
    private val showPreview by lazy {
        appPreferences.getBoolean("show_preview", true)
    }
    private var playFragment: PlayFragment? = null
    /**
     * Layout params of the preview container, captured on the first toggleFullPreview call and
     * restored when leaving full window.
     */
    private var windowsPreview: ViewGroup.LayoutParams? = null
    private var windowsFull: ViewGroup.LayoutParams? = null
    /**
     * True while the preview fills the window; key dispatch, back handling and the preview block's
     * click all check it.
     */
    private var fullWindows = false
    /**
     * The clone handed to the fragment. A non-null value also means the preview has started, which
     * stops updateDetailInfo from restarting it on later emissions.
     */
    private var previewVodInfo: VodInfo? = null
    /**
     * Flag and absolute episode index the preview is playing; -1 means none. An episode click
     * compares against them to decide whether to expand instead of reloading.
     */
    private var previewPlayingFlag = ""
    private var previewPlayIndex = -1
    private var isPreviewPlaying = false
    /**
     * Set by the fragment's success listener and reset whenever another episode or flag is chosen;
     * it gates saving history and expanding on re-click.
     */
    private var playSuccess = false
    /**
     * Flag last handed to the player by jumpToPlay; a click while another flag is shown counts as
     * a new selection.
     */
    private var preFlag = ""

    override val layoutId = R.layout.activity_detail

    /**
     * The id is read from the newer key, falling back to the legacy "id" key. If either the id or
     * the source key is blank, the EMPTY state is shown and no flow is collected, so the screen
     * stays static.
     */
    override fun initData() {
        val vodId = intent.getStringExtra(EXTRA_VOD_ID) ?: intent.getStringExtra(EXTRA_LEGACY_ID)
        val sourceKey = intent.getStringExtra(EXTRA_SOURCE_KEY)
        initialPic = intent.getStringExtra(EXTRA_PIC)

        if (vodId.isNullOrBlank() || sourceKey.isNullOrBlank()) {
            showState(LoadState.EMPTY)
            return
        }

        observeViewModel()
        viewModel.loadDetail(vodId, sourceKey, initialPic)
    }

    /**
     * resolveThemeColor has to run before initRecyclerView, because SeriesAdapter receives
     * themeColor when it is constructed.
     */
    override fun initView(savedInstanceState: android.os.Bundle?) {
        resolveThemeColor()
        initPreviewPlayer()
        initRecyclerView()
        initClickListeners()
        initPreviewFocus()
        initBackPress()
    }

    private fun resolveThemeColor() {
        val typedValue = android.util.TypedValue()
        // resolveRefs is true, so a reference is followed to its final value. Only a color-int
        // type is accepted; any other type keeps the white default.
        if (theme.resolveAttribute(R.attr.color_theme, typedValue, true)) {
            if (typedValue.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT &&
                typedValue.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT
            ) {
                themeColor = typedValue.data
            }
        }
    }

    /**
     * With preview on, the thumbnail is hidden and a PlayFragment is added to the previewPlayer
     * container. Its listeners report playback success and episode changes back to this activity.
     * The play button reads "expand" in preview mode and "play" otherwise.
     */
    private fun initPreviewPlayer() {
        binding.previewPlayerPlace.isVisible = showPreview
        binding.ivThumb.isVisible = !showPreview

        if (showPreview) {
            val newPlayFragment = PlayFragment().apply {
                setPlaySuccessListener { success -> this@DetailActivity.playSuccess = success }
                setEpisodeChangedListener { flag, index ->
                    onPreviewEpisodeChanged(flag, index)
                }
            }
            playFragment = newPlayFragment
            // Both transactions go through commit, which queues them rather than running them at
            // once; the second one tolerates a state that has already been saved.
            supportFragmentManager.commit {
                add(R.id.previewPlayer, newPlayFragment)
            }
            supportFragmentManager.commit(allowStateLoss = true) {
                show(newPlayFragment)
            }
            binding.tvPlay.isVisible = true
            binding.tvPlay.text = getString(R.string.det_expand)
        } else {
            binding.tvPlay.isVisible = true
            binding.tvPlay.text = getString(R.string.det_play)
            binding.tvPlay.requestFocus()
        }
    }

    /**
     * Called when the player moves to another episode. previewPlayIndex is read back from vodInfo
     * after the sync rather than taken from the index argument, so it matches what getplayIndex
     * reports.
     */
    private fun onPreviewEpisodeChanged(flag: String, index: Int) {
        viewModel.syncPreviewEpisode(flag, index)
        previewPlayingFlag = flag
        previewPlayIndex = viewModel.vodInfo.value?.getplayIndex() ?: -1
    }

    /**
     * Sets up three TV lists: source flags, episode pages and the episode grid. Each one reacts to
     * both focus and click.
     */
    private fun initRecyclerView() {
        seriesFlagAdapter = SeriesFlagAdapter()
        binding.mGridViewFlag.apply {
            layoutManager = V7LinearLayoutManager(this@DetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = seriesFlagAdapter
            setHasFixedSize(true)
            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {}
                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    itemView?.requestFocusFromTouch()
                    onItemSelected(parent, itemView, position)
                }
                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    // -1 arrives when no row is selected. A row without a name also ends handling
                    // here.
                    if (position == -1) return
                    val flag = seriesFlagAdapter.getItem(position)?.name ?: return
                    val vod = viewModel.vodInfo.value ?: return
                    // The selected marks live on the VodInfo's own flag objects; only rows whose
                    // mark actually changes are redrawn.
                    vod.seriesFlags?.forEachIndexed { index, vodSeriesFlag ->
                        val isSelected = index == position
                        if (vodSeriesFlag.selected != isSelected) {
                            vodSeriesFlag.selected = isSelected
                            seriesFlagAdapter.notifyItemChanged(index)
                        }
                    }
                    // Moving focus onto the flag that is already active does not reload it.
                    if (vod.playFlag != flag) {
                        viewModel.selectFlag(flag, true)
                    }
                }
            })
        }

        seriesGroupAdapter = SeriesGroupAdapter()
        binding.mSeriesGroupView.apply {
            layoutManager = V7LinearLayoutManager(this@DetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = seriesGroupAdapter
            setHasFixedSize(true)
            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {}
                // Click and focus both switch pages; switchSeriesGroup returns at once when the
                // page is already shown.
                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    itemView?.requestFocusFromTouch()
                    switchSeriesGroup(position)
                }
                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    switchSeriesGroup(position)
                }
            })
        }

        seriesAdapter = SeriesAdapter().apply {
            setThemeColor(themeColor)
        }
        binding.mGridView.apply {
            layoutManager = V7GridLayoutManager(this@DetailActivity, gridSpanCount)
            adapter = seriesAdapter
            // Not fixed size, because the last page can hold fewer episodes than the others.
            setHasFixedSize(false)
            // D-pad up scrolls back one row while rows are hidden above; for example, with 6
            // columns and first visible item 14 it scrolls to 8. At item 0 the key passes through,
            // so focus can leave the grid.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                    val layoutManager = this.layoutManager as? V7GridLayoutManager
                        ?: return@setOnKeyListener false
                    val firstKey = layoutManager.findFirstVisibleItemPosition()
                    if (firstKey > 0) {
                        smoothScrollToPosition(max(0, firstKey - layoutManager.spanCount))
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }

        // position is local to the page. With groupCount 30, page 2 and position 4, realIndex is
        // 64.
        seriesAdapter.setOnItemClickListener { position, _ ->
            if (isFastClick()) return@setOnItemClickListener
            val vod = viewModel.vodInfo.value ?: return@setOnItemClickListener
            val flag = vod.playFlag ?: return@setOnItemClickListener
            val list = vod.seriesMap?.get(flag) ?: return@setOnItemClickListener
            if (list.isEmpty()) return@setOnItemClickListener

            val realIndex = groupIndex * groupCount + position
            // Stays true only when the clicked episode is already current and the flag equals the
            // one last given to the player; in preview mode such a click never reselects the
            // episode.
            var isNewFlag = true
            if (vod.playEpisodeIndex != realIndex) {
                // Clears the old selection across the whole flag list; its local row is redrawn
                // only if it lies on the current page.
                list.forEachIndexed { index, vodSeries ->
                    if (vodSeries.selected) {
                        vodSeries.selected = false
                        val groupIdx = index - groupIndex * groupCount
                        if (groupIdx in 0 until seriesAdapter.itemCount) {
                            seriesAdapter.notifyItemChanged(groupIdx)
                        }
                    }
                }
                list[realIndex].selected = true
                seriesAdapter.notifyItemChanged(position)
                // playIndex receives the page-local position, playGroup the page, and
                // playEpisodeIndex the absolute index.
                vod.playIndex = position
                vod.playGroup = groupIndex
                vod.playEpisodeIndex = realIndex
                playSuccess = false
                isNewFlag = false
            }

            if (vod.playFlag != preFlag) {
                playSuccess = false
                isNewFlag = false
            }

            // A re-click on the episode the preview is already playing successfully expands it to
            // full window instead of restarting it.
            if (showPreview && !fullWindows && isPreviewPlaying) {
                if (vod.playFlag == previewPlayingFlag &&
                    vod.getplayIndex() == previewPlayIndex && playSuccess
                ) {
                    toggleFullPreview()
                }
            }

            if (!isNewFlag || !showPreview) {
                viewModel.selectEpisode(realIndex)
            }
        }

        // A long click skips both the debounce and the preview checks and always asks the view
        // model to select the episode.
        seriesAdapter.setOnItemLongClickListener { position, _ ->
            val realIndex = groupIndex * groupCount + position
            viewModel.selectEpisode(realIndex)
        }
    }

    /**
     * Rejects a click within 500 ms of the last accepted one. The time is stored only on
     * acceptance, so clicks at 0, 300 and 600 ms give accept, reject, accept.
     */
    private fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500L) return true
        lastClickTime = now
        return false
    }

    private fun initClickListeners() {
        binding.tvPlay.setOnClickListener { onPlayClick() }
        binding.ivThumb.setOnClickListener { onJumpToPlayClick() }
        // Ignored while already in full window, because the block is hidden then and back handles
        // collapsing.
        binding.previewPlayerBlock.setOnClickListener {
            if (isFastClick() || fullWindows) return@setOnClickListener
            toggleFullPreview()
        }
        binding.tvQuickSearch.setOnClickListener { onQuickSearchClick() }
        binding.tvPush.setOnClickListener { onPushClick() }
        binding.tvDesc.setOnClickListener { showDescDialog() }
        binding.tvDesc.setOnLongClickListener {
            val vod = viewModel.vodInfo.value
            copyToClipboard(removeHtmlTag(vod?.des))
            showToast("已复制简介")
            true
        }
        binding.tvCollect.setOnClickListener { viewModel.toggleCollect() }
        binding.tvSort.setOnClickListener { viewModel.toggleSort() }
        binding.tvPlayUrl.setOnClickListener { onCopyUrlClick() }
        binding.tvRetry.setOnClickListener { viewModel.retry() }
    }

    /**
     * In preview mode the button expands the embedded player; otherwise it opens the separate
     * player.
     */
    private fun onPlayClick() {
        if (isFastClick()) return
        if (showPreview) {
            toggleFullPreview()
        } else {
            jumpToPlay()
        }
    }

    private fun onJumpToPlayClick() {
        if (isFastClick()) return
        jumpToPlay()
    }

    private fun onQuickSearchClick() {
        if (isFastClick()) return
        val vod = viewModel.vodInfo.value ?: return
        val name = vod.name ?: return
        showQuickSearchDialog(name)
    }

    /**
     * Needs both the id and the source key of the loaded item; without them nothing opens.
     */
    private fun onPushClick() {
        val vod = viewModel.vodInfo.value ?: return
        val id = vod.id ?: return
        val sourceKey = vod.sourceKey ?: return
        val dialog = PushDialog(this).apply {
            setPushData(id, sourceKey)
        }
        dialog.show()
    }

    /**
     * Prefers the URL the fragment is actually playing and falls back to the stored URL of the
     * selected episode in the current flag. getOrNull makes an out-of-range position do nothing.
     */
    private fun onCopyUrlClick() {
        val url = playFragment?.getPlayUrl()
        if (!url.isNullOrBlank()) {
            copyToClipboard(url)
            showToast("播放地址已复制")
            return
        }
        val vod = viewModel.vodInfo.value ?: return
        val flag = vod.playFlag ?: return
        val list = vod.seriesMap?.get(flag) ?: return
        val pos = viewModel.selectedEpisode.value
        val selectedEpisode = list.getOrNull(pos)?.url
        if (!selectedEpisode.isNullOrBlank()) {
            copyToClipboard(selectedEpisode)
            showToast("播放地址已复制")
        }
    }

    /**
     * D-pad links: left steps from tvCollect back through the buttons to the preview block, and
     * down from the block reaches the flag list.
     */
    private fun initPreviewFocus() {
        binding.previewPlayerBlock.apply {
            nextFocusDownId = R.id.mGridViewFlag
            nextFocusRightId = R.id.tvPlay
        }
        binding.tvPlay.nextFocusLeftId = R.id.previewPlayerBlock
        binding.tvQuickSearch.nextFocusLeftId = R.id.tvPlay
        binding.tvPush.nextFocusLeftId = R.id.tvQuickSearch
        binding.tvDesc.nextFocusLeftId = R.id.tvPush
        binding.tvCollect.nextFocusLeftId = R.id.tvDesc

        // Up from the flag list's top edge goes to the preview block only while the block is
        // visible; otherwise default handling applies.
        binding.mGridViewFlag.setOnInBorderKeyEventListener { direction, _ ->
            if (direction == View.FOCUS_UP && binding.previewPlayerBlock.isVisible) {
                binding.previewPlayerBlock.requestFocus()
                return@setOnInBorderKeyEventListener true
            }
            false
        }
        binding.mSeriesGroupView.setOnInBorderKeyEventListener { direction, _ ->
            if (direction == View.FOCUS_UP) {
                binding.mGridViewFlag.requestFocus()
                return@setOnInBorderKeyEventListener true
            }
            false
        }
        // Despite its name, direction here is the key code.
        binding.tvSort.setOnKeyListener { _, direction, event ->
            if (direction == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                binding.mGridViewFlag.requestFocus()
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * In full window the fragment may consume back first, and otherwise the preview collapses.
     * Outside full window, history is saved, then the callback disables itself and re-dispatches,
     * so the default back action runs instead of this callback again.
     */
    private fun initBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (fullWindows) {
                    val backHandled = playFragment?.onBackPressed() ?: false
                    if (backHandled) return
                    toggleFullPreview()
                } else {
                    if (playSuccess) saveVod()
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    /**
     * Binds each view-model flow to its view update through collectStarted.
     */
    private fun observeViewModel() {
        collectStarted(viewModel.loadState, ::showState)

        // A null item is ignored, so the views keep whatever they last showed.
        collectStarted(viewModel.vodInfo) { vod ->
            vod?.let { updateDetailInfo(it) }
        }

        collectStarted(viewModel.selectedFlag) { flag ->
            flag?.let { updateSeriesList(it) }
        }

        collectStarted(viewModel.selectedEpisode) { position ->
            updateEpisodeSelection(position)
        }

        collectStarted(viewModel.collected) { isCollected ->
            binding.tvCollect.setText(
                if (isCollected) R.string.det_fav_star else R.string.det_fav_unstar
            )
        }

        // Changing the sort rebuilds the list and its pages in the new order, refreshes
        // previewPlayIndex and passes the updated item to the fragment.
        collectStarted(viewModel.sortReversed) { isReversed ->
            binding.tvSort.setText(
                if (isReversed) R.string.det_sort_reverse else R.string.det_sort_normal
            )
            val vod = viewModel.vodInfo.value
            vod?.let {
                val playFlag = it.playFlag
                if (playFlag != null) {
                    updateSeriesList(playFlag)
                    previewPlayIndex = it.getplayIndex()
                    playFragment?.updateVodInfo(it)
                }
            }
        }

        collectStarted(viewModel.quickResults) { videos ->
            quickSearchDialog?.setResults(videos)
        }

        collectStarted(viewModel.quickWords) { words ->
            quickSearchDialog?.setWords(words)
        }

        // A picked episode plays through jumpToPlay in both modes, so the full screen player gets the
        // VodInfo and resolves the episode through its site (a spider's playerContent, parsers).
        collectStarted(viewModel.playEvent) { jumpToPlay() }

        collectStarted(viewModel.toast) { msg ->
            showToast(msg)
        }

        collectStarted(viewModel.error) { msg ->
            showToast(msg)
        }
    }

    /**
     * IDLE leaves the views as they are. EMPTY still shows the content container, but with the
     * empty-playlist marker and no preview; ERROR hides the content.
     */
    private fun showState(state: LoadState) {
        when (state) {
            LoadState.IDLE -> { /* no-op */ }
            LoadState.LOADING -> {
                binding.loadingView.visibility = android.view.View.VISIBLE
                binding.errorView.visibility = android.view.View.GONE
                binding.llLayout.visibility = android.view.View.GONE
            }
            LoadState.SUCCESS -> {
                binding.loadingView.visibility = android.view.View.GONE
                binding.errorView.visibility = android.view.View.GONE
                binding.llLayout.visibility = android.view.View.VISIBLE
            }
            LoadState.EMPTY -> {
                binding.loadingView.visibility = android.view.View.GONE
                binding.errorView.visibility = android.view.View.GONE
                binding.llLayout.visibility = android.view.View.VISIBLE
                binding.mEmptyPlaylist.visibility = android.view.View.VISIBLE
                binding.previewPlayer.visibility = android.view.View.GONE
                binding.previewPlayerBlock.visibility = android.view.View.GONE
            }
            LoadState.ERROR -> {
                binding.loadingView.visibility = android.view.View.GONE
                binding.errorView.visibility = android.view.View.VISIBLE
                binding.llLayout.visibility = android.view.View.GONE
                binding.previewPlayer.visibility = android.view.View.GONE
                binding.previewPlayerBlock.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * A year of 0 counts as missing. setTextShow hides any field that is blank, and the
     * description and site are shown without a label.
     */
    private fun updateDetailInfo(vod: VodInfo) {
        binding.tvName.text = vod.name
        ImageLoader.load(this, binding.ivThumb, vod.pic, errorRes = R.drawable.icon_empty)

        setTextShow(binding.tvYear, getString(R.string.det_year), if (vod.year == 0) "" else vod.year.toString())
        setTextShow(binding.tvArea, getString(R.string.det_area), vod.area)
        setTextShow(binding.tvLang, getString(R.string.det_lang), vod.lang)
        setTextShow(binding.tvType, getString(R.string.det_type), vod.type)
        setTextShow(binding.tvActor, getString(R.string.det_actor), vod.actor)
        setTextShow(binding.tvDirector, getString(R.string.det_dir), vod.director)
        setTextShow(binding.tvDes, "", removeHtmlTag(vod.des))
        setTextShow(binding.tvSite, "", vod.sourceKey)

        // The flag row is shown only when the item has at least one flag.
        if (vod.seriesFlags.isNullOrEmpty().not()) {
            seriesFlagAdapter.setData(vod.seriesFlags!!)
            binding.mGridViewFlag.visibility = android.view.View.VISIBLE
        } else {
            binding.mGridViewFlag.visibility = android.view.View.GONE
        }

        if (vod.isSeriesEmpty) {
            binding.mEmptyPlaylist.visibility = android.view.View.VISIBLE
            binding.mGridView.visibility = android.view.View.GONE
            binding.tvSort.visibility = android.view.View.GONE
            binding.previewPlayer.visibility = android.view.View.GONE
            binding.previewPlayerBlock.visibility = android.view.View.GONE
        } else {
            binding.mEmptyPlaylist.visibility = android.view.View.GONE
            binding.mGridView.visibility = android.view.View.VISIBLE
            binding.tvSort.visibility = android.view.View.VISIBLE
            // The preview starts only while previewVodInfo is null, meaning once per loaded item.
            // Later emissions leave playback running, and a quick search result clears the field
            // so the newly loaded item starts its own preview.
            if (showPreview) {
                if (previewVodInfo == null) {
                    jumpToPlay()
                    binding.previewPlayer.visibility = android.view.View.VISIBLE
                    binding.previewPlayerBlock.visibility = android.view.View.VISIBLE
                    binding.previewPlayerBlock.requestFocus()
                }
            } else {
                binding.previewPlayer.visibility = android.view.View.GONE
                binding.previewPlayerBlock.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Blank episode names are filled in place: a single entry takes the item's name, otherwise the
     * 0-based index, so three unnamed entries become "0", "1", "2". This runs before
     * updateSeriesGroups, whose column count is measured from these names.
     */
    private fun updateSeriesList(flag: String) {
        val vod = viewModel.vodInfo.value ?: return
        val list = vod.getFlagSeries(flag)
        if (list.isEmpty()) {
            binding.mEmptyPlaylist.visibility = android.view.View.VISIBLE
            binding.mGridView.visibility = android.view.View.GONE
            binding.mSeriesGroupView.visibility = android.view.View.GONE
        } else {
            binding.mEmptyPlaylist.visibility = android.view.View.GONE
            binding.mGridView.visibility = android.view.View.VISIBLE

            list.forEachIndexed { i, vodSeries ->
                if (vodSeries.name.isNullOrBlank()) {
                    vodSeries.name = if (list.size == 1) vod.name else i.toString()
                }
            }

            updateSeriesGroups(flag)
            updateEpisodeSelection(viewModel.selectedEpisode.value)
        }
    }

    /**
     * Pages the current flag's list. For 125 episodes, groupCount is 30 and there are (125+29)/30
     * = 5 pages, named 1-30 … 121-125; reversed, the first is named 125-96. groupIndex comes from
     * the play index, clamped to the last page (124/30 = 4).
     */
    private fun updateSeriesGroups(flag: String) {
        val vod = viewModel.vodInfo.value ?: return
        val list = vod.getFlagSeries(flag)
        if (list.isEmpty()) {
            binding.mSeriesGroupView.visibility = android.view.View.GONE
            seriesGroups = null
            return
        }

        updateGridSpanCount(list)
        groupCount = calculateGroupCount(list.size)
        // Stored back on the item, so the player side sees the same page size.
        vod.playGroupCount = groupCount
        groupIndex = (vod.getplayIndex() / groupCount).coerceIn(0, (list.size - 1) / groupCount)

        val groupNum: Int = (list.size + groupCount - 1) / groupCount
        val groups = ArrayList<VodSeriesGroup>(groupNum)
        val allSeries = ArrayList<List<VodInfo.VodSeries>>(groupNum)

        for (index in 0 until groupNum) {
            val start = index * groupCount
            val end = min(start + groupCount, list.size)
            // Each page is copied into its own list instead of keeping a view onto the original
            // list.
            allSeries.add(ArrayList(list.subList(start, end)))
            val name = if (vod.reverseSort) {
                "${list.size - start}-${list.size - end + 1}"
            } else {
                "${start + 1}-$end"
            }
            groups.add(VodSeriesGroup(name))
        }

        seriesGroups = allSeries
        groups[groupIndex].selected = true
        seriesGroupAdapter.setData(groups)

        // The page row appears only when there is more than one page.
        val showSeriesGroup = groupNum > 1
        binding.mSeriesGroupView.visibility =
            if (showSeriesGroup) android.view.View.VISIBLE else android.view.View.GONE

        seriesAdapter.setData(allSeries[groupIndex])
    }

    /**
     * Moves the grid to another page. Highlights on the old page are cleared, the new page is
     * loaded, and the playing episode is highlighted if it falls on it: with groupCount 30, page 2
     * and play index 64, start is 60 and local row 4 is marked.
     */
    private fun switchSeriesGroup(position: Int) {
        if (position == groupIndex) return
        val groups = seriesGroups ?: return
        seriesGroupAdapter.getItem(groupIndex)?.selected = false
        seriesGroupAdapter.notifyItemChanged(groupIndex)
        seriesGroupAdapter.getItem(position)?.selected = true
        seriesGroupAdapter.notifyItemChanged(position)
        seriesAdapter.data.forEachIndexed { index, vodSeries ->
            if (vodSeries.selected) {
                vodSeries.selected = false
                seriesAdapter.notifyItemChanged(index)
            }
        }

        groupIndex = position
        val groupData = groups.getOrNull(position)
        if (groupData != null) seriesAdapter.setData(groupData)

        val vod = viewModel.vodInfo.value
        val playIndex = vod?.getplayIndex() ?: 0
        val start = position * groupCount
        val end = (position + 1) * groupCount
        val total = vod?.getFlagSeries(vod.playFlag.orEmpty())?.size ?: 0
        if (start <= playIndex && playIndex < min(end, total)) {
            val localIndex = playIndex - start
            seriesAdapter.getItem(localIndex)?.selected = true
            seriesAdapter.notifyItemChanged(localIndex)
        }

        // Posted so the scroll runs after the grid has taken the new page's data.
        binding.mGridView.post { binding.mGridView.scrollToPosition(0) }
    }

    /**
     * position is absolute within the flag's list. The grid first switches to the page that holds
     * it, then marks only that episode across the whole list, then scrolls to its local row.
     */
    private fun updateEpisodeSelection(position: Int) {
        val vod = viewModel.vodInfo.value ?: return
        // Falls back to the view model's selected flag when the item has no play flag yet.
        val flag = vod.playFlag ?: (viewModel.selectedFlag.value ?: return)
        val list = vod.getFlagSeries(flag)
        if (list.isEmpty()) return

        // The check on groupCount keeps the division from hitting zero.
        val positionGroupIndex = if (groupCount > 0) position / groupCount else 0
        val groups = seriesGroups
        if (groups != null && positionGroupIndex != groupIndex
            && positionGroupIndex in groups.indices
        ) {
            switchSeriesGroup(positionGroupIndex)
        }
        list.forEachIndexed { index, vodSeries -> vodSeries.selected = index == position }
        seriesAdapter.notifyDataSetChanged()
        val localIndex = position - groupIndex * groupCount
        if (localIndex in 0 until seriesAdapter.itemCount) {
            // The range is checked again inside the post, because the adapter may change before
            // the posted scroll runs.
            binding.mGridView.post {
                if (localIndex in 0 until seriesAdapter.itemCount) {
                    binding.mGridView.scrollToPosition(localIndex)
                }
            }
        }
    }

    /**
     * Needs a non-empty episode list for the play flag, and records that flag as preFlag.
     */
    private fun jumpToPlay() {
        val vod = viewModel.vodInfo.value ?: return
        val flag = vod.playFlag ?: return
        val list = vod.seriesMap?.get(flag) ?: return
        if (list.isEmpty()) return

        preFlag = flag
        val parseList = viewModel.getParseListJson()
        val bundle = Bundle().apply {
            putString(EXTRA_SOURCE_KEY, vod.sourceKey)
            putSerializable("VodInfo", vod)
            if (parseList != null) putString("parseList", parseList)
        }

        // The clone is made once. Before every start its play state is refreshed and its series
        // map deep-copied, so selection marks changed by the fragment do not touch the activity's
        // own episode objects. If cloning fails, the bundle keeps the original item and carries no
        // player type.
        if (showPreview) {
            if (previewVodInfo == null) {
                previewVodInfo = runCatching { vod.clone() as VodInfo }.getOrNull()
            }
            previewVodInfo?.apply {
                playerCfg = vod.playerCfg
                playFlag = vod.playFlag
                playIndex = vod.playIndex
                playGroup = vod.playGroup
                reverseSort = vod.reverseSort
                playGroupCount = vod.playGroupCount
                playEpisodeIndex = vod.playEpisodeIndex
                playEpisodeName = vod.playEpisodeName
                seriesMap = deepCopySeriesMap(vod.seriesMap)
                bundle.putSerializable("VodInfo", this)
                bundle.putInt(EXTRA_SOURCE_PLAYER_TYPE, viewModel.getSourcePlayerType(this.sourceKey))
            }
            playFragment?.setData(bundle)
            previewPlayingFlag = vod.playFlag ?: ""
            previewPlayIndex = vod.getplayIndex()
            isPreviewPlaying = true
        } else {
            val intent = Intent().apply {
                putExtra(EXTRA_SOURCE_KEY, vod.sourceKey)
                putExtra(EXTRA_SOURCE_PLAYER_TYPE, viewModel.getSourcePlayerType(vod.sourceKey))
                putExtra(EXTRA_VOD_INFO, vod)
                if (parseList != null) putExtra("parseList", parseList)
            }
            navigator.openPlayer(this, "", vod.name, intent)
        }
    }

    /**
     * Runs only after successful playback. An attached fragment writes the record itself;
     * otherwise the view model saves history. It is called from back handling and onStop.
     */
    private fun saveVod() {
        if (!playSuccess) return
        val fragment = playFragment
        if (fragment != null && fragment.isAdded) {
            fragment.saveVodRecord()
            return
        }
        viewModel.saveHistory()
    }

    /**
     * The first call captures the preview layout params. Entering full window blocks focus in
     * llLayout so the D-pad cannot reach the hidden lists, and hides the bars. Leaving restores
     * the params and keeps the block INVISIBLE, so it still takes up space, for 150 ms before
     * showing and focusing it; the episode is then synced from the preview or from history.
     */
    private fun toggleFullPreview() {
        if (windowsPreview == null) {
            windowsPreview = binding.previewPlayer.layoutParams
            windowsFull = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                topMargin = 0
                leftMargin = 0
            }
        }
        if (!fullWindows) {
            binding.llLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            binding.previewPlayer.layoutParams = windowsFull
            binding.previewPlayerBlock.layoutParams = windowsFull
            fullWindows = true
            binding.previewPlayerPlace.visibility = android.view.View.GONE
            hideSystemUI(false)
            binding.previewPlayerBlock.visibility = android.view.View.GONE
            binding.previewPlayerBlock.post { window.currentFocus?.clearFocus() }
        } else {
            playFragment?.getVodController()?.hideBottom()
            binding.previewPlayer.layoutParams = windowsPreview
            binding.previewPlayerBlock.layoutParams = windowsPreview
            fullWindows = false
            binding.previewPlayerPlace.visibility = android.view.View.INVISIBLE
            binding.previewPlayerBlock.visibility = android.view.View.INVISIBLE
            hideSystemUI(true)
            binding.previewPlayer.postDelayed({
                binding.previewPlayerPlace.visibility = android.view.View.VISIBLE
                binding.previewPlayerBlock.visibility = android.view.View.VISIBLE
                binding.previewPlayerBlock.requestFocus()
            }, 150)
            binding.llLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

            if (previewPlayingFlag.isNotEmpty()) {
                viewModel.syncPreviewEpisode(previewPlayingFlag, previewPlayIndex)
            } else {
                viewModel.syncEpisodeFromHistory()
            }
        }
    }

    /**
     * On P and later the window may draw into the display cutout. exitFullScreen true hides only
     * the status bar, false also hides the navigation bar; hidden bars come back briefly on a
     * swipe. Before R the equivalent immersive flags are set on the decor view.
     */
    private fun hideSystemUI(exitFullScreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val wlp = window.attributes
            wlp.layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = wlp
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.let {
                val types = android.view.WindowInsets.Type.statusBars() or
                        if (exitFullScreen) 0 else android.view.WindowInsets.Type.navigationBars()
                it.hide(types)
                it.systemBarsBehavior =
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.setDecorFitsSystemWindows(false)
        } else {
            val systemUiVisibility = if (exitFullScreen) {
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        android.view.View.SYSTEM_UI_FLAG_IMMERSIVE or
                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        android.view.View.SYSTEM_UI_FLAG_IMMERSIVE or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                        android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    /**
     * Measures each name with a default Paint, not the item views' text size, and adds 32 px.
     * Columns = display width / 3 / widest, clamped to 2..6: at 1920 px a widest of 80 gives 8,
     * hence 6, and 232 gives 2.
     */
    private fun updateGridSpanCount(list: List<VodInfo.VodSeries>) {
        var maxWidth = 1
        val paint = Paint()
        list.forEach { vodSeries ->
            val textWidth = paint.measureText(vodSeries.name ?: "").toInt()
            if (maxWidth < textWidth) maxWidth = textWidth
        }
        maxWidth += 32
        val displayWidth = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.width
        }
        gridSpanCount = (displayWidth / 3 / maxWidth).coerceIn(2, 6)
        val layoutManager = binding.mGridView.layoutManager as? V7GridLayoutManager
        layoutManager?.setSpanCount(gridSpanCount)
    }

    /**
     * Bigger lists get bigger pages: 1200 episodes gives 150 per page, or 8 pages, while 100 or
     * fewer gives pages of 20.
     */
    private fun calculateGroupCount(totalSize: Int): Int = when {
        totalSize > 2500 -> 300
        totalSize > 1500 -> 200
        totalSize > 1000 -> 150
        totalSize > 500 -> 100
        totalSize > 300 -> 50
        totalSize > 100 -> 30
        else -> 20
    }

    /**
     * Any open dialog is dismissed first. Picking a result clears the preview and paging state so
     * the next item starts fresh. Dismissing drops the reference, so later results are not pushed
     * to a closed dialog. The search for the given text starts after the dialog is shown.
     */
    private fun showQuickSearchDialog(text: String) {
        quickSearchDialog?.dismiss()
        val dialog = QuickSearchDialog(this).apply {
            setSourceNameResolver { key -> viewModel.getSourceName(key) }
            setOnWordClick { word -> viewModel.quickSearch(word) }
            setOnResultClick { vod ->
                val id = vod.id; val sourceKey = vod.sourceKey
                if (id != null && sourceKey != null) {
                    previewVodInfo = null
                    previewPlayIndex = -1
                    isPreviewPlaying = false
                    playSuccess = false
                    groupIndex = 0
                    seriesGroups = null
                    viewModel.loadDetail(id, sourceKey)
                }
            }
            setOnDismissListener { quickSearchDialog = null }
        }
        dialog.show()
        quickSearchDialog = dialog
        viewModel.quickSearch(text)
    }

    /**
     * Nothing opens when the description is empty after its tags and whitespace are stripped.
     */
    private fun showDescDialog() {
        val vod = viewModel.vodInfo.value ?: return
        val des = vod.des?.let { removeHtmlTag(it) }
        if (des.isNullOrEmpty()) return
        DescDialog(this, R.style.CustomDialogStyle).apply {
            desc = des
            val describe: TextView? = findViewById(R.id.describe)
            describe?.text = desc
            show()
        }
    }

    /**
     * Removes tags with a non-greedy match and then every whitespace character, including spaces
     * between words: "<p>A b</p>" becomes "Ab".
     */
    private fun removeHtmlTag(text: String?): String {
        if (text == null) return ""
        return text.replace(Regex("<.*?>"), "").replace(Regex("\\s"), "")
    }

    /**
     * A blank value hides the view. Otherwise the value is shown in white after "tag: ", or with
     * no prefix when tag is empty.
     */
    private fun setTextShow(view: TextView, tag: String, text: String?) {
        val trimmed = text?.trim() ?: ""
        if (trimmed.isEmpty()) {
            view.visibility = android.view.View.GONE
            return
        }
        view.visibility = android.view.View.VISIBLE
        val prefix = if (tag.isNotEmpty()) "$tag: " else ""
        view.text = Html.fromHtml("$prefix<font color=\"#FFFFFF\">$trimmed</font>", Html.FROM_HTML_MODE_LEGACY)
    }

    private fun copyToClipboard(text: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    private fun showToast(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * In full window the fragment gets each key first, and only keys it does not consume reach the
     * activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (fullWindows) {
            playFragment?.let {
                if (it.dispatchKeyEvent(event)) return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The back key in full window is consumed here: either the fragment handles it or the preview
     * collapses.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullWindows) {
            playFragment?.let {
                if (it.onBackPressed()) return true
            }
            toggleFullPreview()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        saveVod()
    }

    /**
     * Handler messages are cleared before the fragment is removed. allowStateLoss is used because
     * the state may already be saved at this point.
     */
    override fun onDestroy() {
        playFragment?.let { frag ->
            frag.clearHandlerMessages()
            if (frag.isAdded) {
                supportFragmentManager.commit(allowStateLoss = true) { remove(frag) }
            }
        }
        playFragment = null
        super.onDestroy()
    }

    /**
     * Re-syncs the selected episode from history on each resume, for example after returning from
     * the separate player.
     */
    override fun onResume() {
        super.onResume()
        viewModel.syncEpisodeFromHistory()
    }

    /**
     * Copies every flag's list into new VodSeries objects with name, url, episode id and selected
     * mark. LinkedHashMap keeps the flag order, and a null map gives an empty one.
     */
    private fun deepCopySeriesMap(original: Map<String, List<VodInfo.VodSeries>>?): LinkedHashMap<String, List<VodInfo.VodSeries>> {
        val copy = LinkedHashMap<String, List<VodInfo.VodSeries>>()
        original?.forEach { (key, list) ->
            copy[key] = list.map { series ->
                VodInfo.VodSeries().apply {
                    name = series.name
                    url = series.url
                    episodeId = series.episodeId
                    selected = series.selected
                }
            }
        }
        return copy
    }

    /**
     * Intent and bundle keys; "id" is read only as the fallback for the item id.
     */
    companion object {
        private const val EXTRA_LEGACY_ID = "id"
        private const val EXTRA_PIC = "pic"
        private const val EXTRA_SOURCE_KEY = "sourceKey"
        private const val EXTRA_SOURCE_PLAYER_TYPE = "sourcePlayerType"
        private const val EXTRA_VOD_ID = "vodId"
        private const val EXTRA_VOD_INFO = "vodInfo"
    }

}
