/*
 * Runs a search screen built from four TV lists: results, a site filter, the keyword's split words
 * and hot words. A keyword from the intent or a clicked word goes through search(), which resets
 * the filter and results and starts viewModel.search. The view model's flows then feed
 * showResults, showSites, the word lists and renderTitle. The shown results are filtered() from
 * viewModel.fastResults by filterName, and focusedPosition adds a position part to the title. List
 * events reach the handlers that wordHandler and videoHandler build from the kind constants.
 */
package com.draradex.kotlin.feature.search.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.search.databinding.ActivityFastSearchBinding
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.FastSearchLambda
import unnamed.setupTvRecyclerView

/**
 * 快速搜索：同时搜索全部站点，结果可按站点筛选；左侧为关键词的分词与热词，点击即改搜该词。
 * 打开时带 "title"/"word"（AppNavigator.openFastSearch）。
 */
@AndroidEntryPoint
class FastSearchActivity : Hilt_FastSearchActivity<ActivityFastSearchBinding>() {

    override val layoutId: Int = R.layout.activity_fast_search

    @Inject
    lateinit var appNavigator: AppNavigator

    @Inject
    lateinit var apiConfig: ApiConfig

    private val viewModel: SearchViewModel by viewModels()
    private lateinit var resultAdapter: FastSearchAdapter
    private lateinit var siteAdapter: FastSearchSiteAdapter
    private lateinit var splitAdapter: SearchWordSplitAdapter
    private lateinit var wordAdapter: SearchWordAdapter

    /** The site name picked in the filter list; empty shows every site's results. */
    private var filterName = ""

    /** The result that has focus, shown as "n/total" in the title; -1 while none has. */
    private var focusedPosition = -1

    override fun initView(savedInstanceState: Bundle?) {
        // A searchViewType of 1 gives a thumbnail grid with THUMB_COLUMNS columns and focus
        // scaling. Any other value gives a plain vertical list.
        val viewType = viewModel.searchViewType
        resultAdapter = FastSearchAdapter()
        resultAdapter.setViewType(viewType)
        // Lets the adapter show a site name for a result's sourceKey. An unknown key gives null.
        resultAdapter.setSourceNameProvider { key -> apiConfig.getSource(key)?.name }
        resultAdapter.setOnItemClickListener(videoHandler(KIND_VIDEO_CLICK))
        resultAdapter.setOnItemLongClickListener(videoHandler(KIND_VIDEO_LONG_CLICK))
        binding.mGridView.run {
            setHasFixedSize(true)
            layoutManager = if (viewType == 1) V7GridLayoutManager(this@FastSearchActivity, THUMB_COLUMNS)
            else V7LinearLayoutManager(this@FastSearchActivity, RecyclerView.VERTICAL, false)
            adapter = resultAdapter
            setupTvRecyclerView(this)
            val onFocus = videoHandler(KIND_VIDEO_FOCUS)
            val onSelect = videoHandler(KIND_VIDEO_SELECT)
            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    // Only the grid scales its items: back to 1.0 when focus leaves and up to 1.05
                    // when it arrives, both over 300 ms with a bounce.
                    if (viewType == 1) itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    if (viewType == 1) itemView?.animate()?.scaleX(1.05f)?.scaleY(1.05f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                    // getOrNull skips a position that no longer exists, for example when the list
                    // was just replaced by a filter change.
                    resultAdapter.getData().getOrNull(position)?.let { onFocus(it, position) }
                }

                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    resultAdapter.getData().getOrNull(position)?.let { onSelect(it, position) }
                }
            })
        }

        siteAdapter = FastSearchSiteAdapter()
        // Focusing a site filters at once; clicking it also moves on to the filtered results.
        siteAdapter.setOnItemSelectedListener { name -> selectSite(name) }
        siteAdapter.setOnItemClickListener { name, _ ->
            selectSite(name)
            // Focus moves on to the results only when there is at least one, so the D-pad does not
            // land on an empty list.
            if (resultAdapter.itemCount > 0) binding.mGridView.requestFocus()
        }
        binding.mGridViewFilter.run {
            layoutManager = V7LinearLayoutManager(this@FastSearchActivity, RecyclerView.VERTICAL, false)
            adapter = siteAdapter
            setupTvRecyclerView(this)
        }

        splitAdapter = SearchWordSplitAdapter()
        splitAdapter.setOnItemClickListener(wordHandler(KIND_WORD_CLICK))
        binding.mGridViewWordFenci.run {
            layoutManager = V7LinearLayoutManager(this@FastSearchActivity, RecyclerView.VERTICAL, false)
            adapter = splitAdapter
            setupTvRecyclerView(this)
        }
        // Split words are read by position from the view model's current value, and hot words from
        // the adapter's data.
        setWordLongClick(binding.mGridViewWordFenci) { position -> viewModel.splitWords.value.getOrNull(position) }

        wordAdapter = SearchWordAdapter()
        wordAdapter.setOnItemClickListener(wordHandler(KIND_WORD_CLICK))
        binding.mGridViewWord.run {
            layoutManager = V7LinearLayoutManager(this@FastSearchActivity, RecyclerView.VERTICAL, false)
            adapter = wordAdapter
            setupTvRecyclerView(this)
        }
        setWordLongClick(binding.mGridViewWord) { position -> wordAdapter.getData().getOrNull(position) }
    }

    override fun initData() {
        // The emitted value is not used here: showResults calls filtered(), which reads
        // fastResults' current value.
        collectStarted(viewModel.fastResults) { showResults() }
        collectStarted(viewModel.sourceFilter) { items -> showSites(items) }
        collectStarted(viewModel.splitWords) { words -> splitAdapter.setNewData(words) }
        collectStarted(viewModel.hotWords) { words ->
            wordAdapter.setNewData(words)
            // The hot-word column is hidden entirely when there are no hot words.
            binding.llWord.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
        }
        // State and progress only affect the title text.
        collectStarted(viewModel.searchState) { renderTitle() }
        collectStarted(viewModel.progress) { renderTitle() }
        collectStarted(viewModel.toast) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        collectStarted(viewModel.error) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        viewModel.loadHotWords()
        searchFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() pointing at the newest request.
        setIntent(intent)
        searchFromIntent(intent)
    }

    private fun searchFromIntent(intent: Intent?) {
        // The title is used when it is not blank, otherwise the word. With neither, focus goes to
        // the hot words so the D-pad has a starting point.
        val keyword = intent?.getStringExtra(SearchActivity.EXTRA_TITLE)?.takeIf { it.isNotBlank() }
            ?: intent?.getStringExtra(SearchActivity.EXTRA_WORD)
        if (keyword.isNullOrBlank()) {
            binding.mGridViewWord.requestFocus()
            return
        }
        search(keyword)
    }

    /** A new search on every site: the filter goes back to "all" and the old results go. */
    private fun search(keyword: String) {
        val kw = keyword.trim()
        // A blank keyword, such as a hot word that is only its rank mark, leaves everything as it
        // was.
        if (kw.isEmpty()) return
        filterName = ""
        focusedPosition = -1
        val all = getString(R.string.srch_all_sites)
        // The filter list is cut back to a selected "all" entry. showSites adds sites again as the
        // new search reports them.
        siteAdapter.reset()
        siteAdapter.setSelectedName(all)
        siteAdapter.setNewData(listOf(all))
        resultAdapter.clear()
        binding.mSearchWord.text = getString(R.string.srch_keyword, kw)
        viewModel.search(kw, true)
    }

    /** "All" then every site that answered with results, in the order they answered. */
    private fun showSites(items: List<SourceFilterItem>) {
        val all = getString(R.string.srch_all_sites)
        // The "all" entry is put back first if the list was emptied.
        if (siteAdapter.getData().isEmpty()) siteAdapter.addData(all)
        for (item in items) {
            // Only sites that have results and a non-empty name join the filter.
            if (item.hasResult && item.name.isNotEmpty()) siteAdapter.addData(item.name)
        }
    }

    private fun selectSite(name: String) {
        val picked = if (name == getString(R.string.srch_all_sites)) "" else name
        // Picking the filter that is already active does nothing, so focus passing over the same
        // site does not rebuild the list.
        if (picked == filterName) return
        filterName = picked
        // The adapter keeps the display name, including the "all" text, while filterName stores an
        // empty string for all sites.
        siteAdapter.setSelectedName(name)
        siteAdapter.refreshVisibleSelection(binding.mGridViewFilter)
        // The focus index is dropped because it referred to the old list.
        focusedPosition = -1
        resultAdapter.setNewData(filtered())
        renderTitle()
    }

    /** The results of the picked site (all of them with no site picked). */
    private fun filtered(): List<Movie.Video> {
        val results = viewModel.fastResults.value
        if (filterName.isEmpty()) return results
        // Several sources can share one name, and all of their keys count. For example, two
        // sources named X with keys a and b both show under X.
        val keys = viewModel.sourceFilter.value.filter { it.name == filterName }.map { it.key }.toSet()
        return results.filter { it.sourceKey in keys }
    }

    /**
     * Results grow while sites answer: new ones are appended, a changed list (the sorted one at the
     * end, another site picked) replaces what is shown.
     */
    private fun showResults() {
        val list = filtered()
        val current = resultAdapter.getData()
        // Counts as an append only if the list grew and both its first item and the item at the
        // old last index are the same objects that are shown now. For example, shown [A,B] and new
        // [A,B,C,D] appends C and D, while a reordered [B,A,C] replaces everything.
        val appended = current.isNotEmpty() && list.size > current.size &&
            list[0] === current[0] && list[current.size - 1] === current[current.size - 1]
        if (appended) {
            resultAdapter.addData(ArrayList(list.subList(current.size, list.size)))
        } else {
            resultAdapter.setNewData(list)
            // A replaced list makes the old focus index meaningless.
            focusedPosition = -1
        }
        renderTitle()
    }

    private fun renderTitle() {
        val state = viewModel.searchState.value
        val p = viewModel.progress.value
        // The order of cases matters: an error or empty state wins over progress, sorting wins
        // over counting, and "searching" shows only while finished is below total.
        val status = when {
            state is SearchState.Error -> state.msg
            state == SearchState.Empty -> getString(R.string.srch_empty)
            p.sorting -> getString(R.string.srch_sorting, p.resultCount)
            p.total > 0 && p.finished < p.total -> getString(R.string.srch_searching, p.finished, p.total, p.resultCount)
            p.total > 0 -> getString(R.string.srch_done, p.resultCount, p.total)
            else -> ""
        }
        val count = resultAdapter.itemCount
        // The position part is added only when the index is valid in the current list. For
        // example, index 4 of 20 passes 5 and 20 to srch_position.
        binding.mSearchTitle.text = if (focusedPosition in 0 until count) {
            status + "  " + getString(R.string.srch_position, focusedPosition + 1, count)
        } else {
            status
        }
    }

    private fun openDetail(video: Movie.Video) {
        // The poster URL travels under "pic" as an extra on the detail request.
        appNavigator.openDetail(this, video.id, video.sourceKey, Intent().putExtra("pic", video.pic))
    }

    /** Shows only the video's site, or every site again when it is shown alone already. */
    private fun toggleSiteOf(video: Movie.Video) {
        // A result whose sourceKey is not in the filter list does nothing.
        val name = viewModel.sourceFilter.value.firstOrNull { it.key == video.sourceKey }?.name ?: return
        if (filterName == name) selectSite(getString(R.string.srch_all_sites)) else selectSite(name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun wordHandler(kind: Int): (String, Int) -> Unit = FastSearchLambda(kind, this) as (String, Int) -> Unit

    @Suppress("UNCHECKED_CAST")
    private fun videoHandler(kind: Int): (Movie.Video, Int) -> Unit = FastSearchLambda(kind, this) as (Movie.Video, Int) -> Unit

    /** A long press on a word of [list] (the adapters only report clicks) goes to wordHandler(1). */
    private fun setWordLongClick(list: RecyclerView, wordAt: (Int) -> String?) {
        val handler = wordHandler(KIND_WORD_LONG_CLICK)
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The listener is set on each attached child because views are recycled. The
                // position is read at press time, and NO_POSITION or an index with no word is
                // skipped. Returning true consumes the long press.
                view.setOnLongClickListener {
                    val position = list.getChildAdapterPosition(view)
                    val word = if (position == RecyclerView.NO_POSITION) null else wordAt(position)
                    if (word != null) handler(word, position)
                    true
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // The listener is cleared on detach so a recycled view carries no stale handler.
                view.setOnLongClickListener(null)
            }
        })
    }

    companion object {
        private const val THUMB_COLUMNS = 4
        private const val KIND_WORD_CLICK = 0
        private const val KIND_WORD_LONG_CLICK = 1
        private const val KIND_VIDEO_CLICK = 2
        private const val KIND_VIDEO_LONG_CLICK = 3
        private const val KIND_VIDEO_FOCUS = 4
        private const val KIND_VIDEO_SELECT = 5

        /** Hot words carry a rank mark before U+FEFF ("🥇\uFEFFword"); split words are bare. */
        private fun cleanWord(word: String): String = word.substringAfterLast('\ufeff').trim()

        /** A split or hot word clicked: searched on every site instead of the current keyword. */
        @JvmStatic
        fun onWordClick(activity: FastSearchActivity, word: String, position: Int): Unit? {
            // cleanWord keeps the text after the last U+FEFF, or the whole word if there is none,
            // so a split word "abc" stays "abc". search() then drops an empty result.
            activity.search(cleanWord(word))
            return Unit
        }

        /** A word long-pressed: searched on the normal search screen (one list, no site groups). */
        @JvmStatic
        fun onWordLongClick(activity: FastSearchActivity, word: String, position: Int): Unit? {
            val keyword = cleanWord(word)
            // An empty keyword opens nothing.
            if (keyword.isNotEmpty()) activity.appNavigator.openSearch(activity, keyword)
            return Unit
        }

        @JvmStatic
        fun onVideoClick(activity: FastSearchActivity, video: Movie.Video, position: Int): Unit? {
            activity.openDetail(video)
            return Unit
        }

        /** A result long-pressed: its site alone is shown, or all sites again. */
        @JvmStatic
        fun onVideoLongClick(activity: FastSearchActivity, video: Movie.Video, position: Int): Unit? {
            activity.toggleSiteOf(video)
            return Unit
        }

        /** A result got focus: its place among the shown results goes into the title. */
        @JvmStatic
        fun onVideoFocus(activity: FastSearchActivity, video: Movie.Video, position: Int): Unit? {
            // The position is stored before renderTitle runs, so the title shows position + 1 out
            // of the shown count.
            activity.focusedPosition = position
            activity.renderTitle()
            return Unit
        }

        /** A result picked through the list (no click listener of its own): opened like a click. */
        @JvmStatic
        fun onVideoSelect(activity: FastSearchActivity, video: Movie.Video, position: Int): Unit? {
            return onVideoClick(activity, video, position)
        }
    }
}
