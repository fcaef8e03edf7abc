/*
 * Search screen that collects a keyword from typing, the on-screen keyboard, the hot word or
 * suggestion list, history tags or the launching intent, and starts searches through startSearch.
 * startSearch either opens the fast-search screen for a user search or asks SearchViewModel to
 * search. The view model's flows, collected in initData, fill the adapters that initView creates
 * and drive the status line, word list and history tags. showResults compares each new list
 * against searchAdapter's current data to decide whether to append or replace. searchState decides
 * what shows: the grid while loading or after success, and the history only when idle.
 */
package com.draradex.kotlin.feature.search.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.common.bean.SourceBean
import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.core.spider.SearchHelper
import com.draradex.kotlin.core.ui.widget.SearchKeyboard
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.search.databinding.ActivitySearchBinding
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONArray
import unnamed.AppNavigator
import unnamed.PreferenceStore
import unnamed.QRCodeGen
import unnamed.setupTvRecyclerView

/**
 * 搜索页面：左侧输入框、屏幕键盘与手机输入二维码，中间热词/联想词，右侧搜索历史与搜索结果。
 * 打开时带 "title"/"word" 即直接搜索（AppNavigator.openSearch、SearchReceiver）。
 */
@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity<ActivitySearchBinding>() {

    override val layoutId: Int = R.layout.activity_search

    @Inject
    lateinit var appNavigator: AppNavigator

    @Inject
    lateinit var apiConfig: ApiConfig

    @Inject
    lateinit var searchHelper: SearchHelper

    @Inject
    lateinit var appPreferences: PreferenceStore

    @Inject
    lateinit var controlManager: ControlManager

    private val viewModel: SearchViewModel by viewModels()
    /**
     * Holds the list now shown in mGridView; showResults compares new lists against its data, and
     * resetSearch empties it.
     */
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var wordAdapter: SearchWordAdapter

    override fun initView(savedInstanceState: Bundle?) {
        searchAdapter = SearchAdapter()
        // Read once per creation: 1 selects a grid of THUMB_COLUMNS (4) columns with focus zoom,
        // and any other value selects a plain vertical list.
        val viewType = viewModel.searchViewType
        searchAdapter.setViewType(viewType)
        // The adapter asks for a site's display name by key; a key missing from the config yields
        // null.
        searchAdapter.setSourceNameProvider { key -> apiConfig.getSource(key)?.name }
        searchAdapter.setOnItemClickListener { video, _ -> openDetail(video) }
        // A long press searches the title on every site at once, grouped by site.
        searchAdapter.setOnItemLongClickListener { video, _ -> appNavigator.openFastSearch(this, video.name) }
        binding.mGridView.run {
            setHasFixedSize(true)
            layoutManager = if (viewType == 1) V7GridLayoutManager(this@SearchActivity, THUMB_COLUMNS)
            else V7LinearLayoutManager(this@SearchActivity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
            adapter = searchAdapter
            setupTvRecyclerView(this)
            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    // Grid mode only: the item losing focus shrinks back to 1.0 while the newly
                    // selected one grows to 1.05 below, both over 300 ms with a bounce.
                    if (viewType == 1) itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    if (viewType == 1) itemView?.animate()?.scaleX(1.05f)?.scaleY(1.05f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                }
            })
        }

        wordAdapter = SearchWordAdapter()
        wordAdapter.setOnItemClickListener { word, _ ->
            // Hot words carry a rank mark before U+FEFF ("🥇\uFEFFword"); suggestions are bare.
            val keyword = word.substringAfterLast('\ufeff').trim()
            setSearchText(keyword)
            startSearch(keyword, true)
        }
        binding.mGridViewWord.run {
            layoutManager = V7LinearLayoutManager(this@SearchActivity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
            adapter = wordAdapter
            setupTvRecyclerView(this)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // setSearchText also lands here, so keyboard keys, word taps and history taps
                // update the keyword and suggestions the same way typing does.
                viewModel.setKeyword(text)
                // Suggestions follow the input; an empty field brings the hot words back.
                viewModel.loadRec(text)
            }
        })
        // Both the search and done IME actions start a search; returning true marks the action as
        // handled.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                startSearch(currentText(), true)
                true
            } else {
                false
            }
        }
        binding.keyBoardRoot.setOnSearchKeyListener { position, key ->
            val text = currentText()
            when (position) {
                SearchKeyboard.POSITION_CLEAR -> setSearchText("")
                // Delete drops the last character, e.g. "abc" becomes "ab", and does nothing on an
                // empty field; any other position appends its key.
                SearchKeyboard.POSITION_DELETE -> if (text.isNotEmpty()) setSearchText(text.substring(0, text.length - 1))
                else -> setSearchText(text + key)
            }
        }
        binding.tvSearch.setOnClickListener { startSearch(currentText(), true) }
        binding.tvClear.setOnClickListener { resetSearch(true) }
        binding.tvSearchCheckbox.setOnClickListener { showSiteChooser() }
        binding.clearHistory.setOnClickListener { viewModel.clearHistory() }
        binding.remoteRoot.setOnClickListener { RemoteDialog(this, controlManager).show() }
        showRemoteAddress()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With results (or a search running) on screen, Back returns to history first.
                if (viewModel.searchState.value != SearchState.Idle) {
                    resetSearch(false)
                    return
                }
                // Disabling this callback before re-dispatching lets the dispatcher fall through
                // to the default Back handling instead of calling this method again in a loop.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun initData() {
        collectStarted(viewModel.searchResults) { list -> showResults(list) }
        collectStarted(viewModel.searchState) { state -> renderState(state) }
        // Progress only changes the status text; renderStatus reads the current value itself, so
        // the emitted value is ignored.
        collectStarted(viewModel.progress) { renderStatus() }
        // A version of 0 is skipped, and so is a grid that has focus, so the list is never moved
        // under a user who is browsing it.
        collectStarted(viewModel.resultVersion) { version ->
            // The sorted list replaced the streamed one: start again from its top.
            if (version > 0 && searchAdapter.itemCount > 0 && !binding.mGridView.hasFocus()) {
                binding.mGridView.scrollToPosition(0)
            }
        }
        collectStarted(viewModel.hotWords) { words -> wordAdapter.setNewData(words) }
        collectStarted(viewModel.isRecMode) { rec ->
            binding.mHotSearchText.setText(if (rec) R.string.srch_suggest else R.string.srch_hot)
        }
        collectStarted(viewModel.searchHistory) { history -> showHistory(history) }
        collectStarted(viewModel.toast) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        collectStarted(viewModel.error) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        // History and hot words load first; searchFromIntent then either searches the extra or
        // focuses the input.
        viewModel.loadHistory()
        viewModel.loadHotWords()
        searchFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one later reads of intent return, and its keyword is
        // searched in this same screen.
        setIntent(intent)
        searchFromIntent(intent)
    }

    /** "title" (or "word") of the intent, searched here whatever the fast-search setting. */
    private fun searchFromIntent(intent: Intent?) {
        // A blank title falls through to word: title "  " with word "abc" searches "abc"; if both
        // are absent or blank, the input is only focused.
        val keyword = intent?.getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotBlank() }
            ?: intent?.getStringExtra(EXTRA_WORD)
        if (keyword.isNullOrBlank()) {
            binding.etSearch.requestFocus()
            return
        }
        setSearchText(keyword.trim())
        // byUser false keeps an intent search on this screen even in fast-search mode; startSearch
        // trims the untrimmed keyword itself.
        startSearch(keyword, false)
    }

    /**
     * Searches [keyword] on the chosen sites. A search the user starts here goes to the fast
     * (grouped by site) search screen instead when the "fast_search_mode" setting is on.
     */
    private fun startSearch(keyword: String, byUser: Boolean) {
        val kw = keyword.trim()
        // An empty keyword never goes to fast search; it reaches viewModel.search as an empty
        // string.
        if (byUser && kw.isNotEmpty() && viewModel.isFastSearchMode) {
            appNavigator.openFastSearch(this, kw)
            return
        }
        viewModel.search(kw, false)
    }

    /** Back to the start: no search, no results, history and hot words shown. */
    private fun resetSearch(clearText: Boolean) {
        // The search is cancelled and the shown list emptied; with clearText false (Back) the
        // typed keyword stays in the field.
        viewModel.cancelSearch()
        searchAdapter.clear()
        if (clearText) setSearchText("")
        viewModel.restoreHotWords()
        binding.etSearch.requestFocus()
    }

    private fun currentText(): String = binding.etSearch.text?.toString() ?: ""

    private fun setSearchText(text: String) {
        binding.etSearch.setText(text)
        // Moves the cursor to the end so the next keyboard key is appended after the text; setText
        // has already fired the TextWatcher.
        binding.etSearch.setSelection(binding.etSearch.text?.length ?: 0)
    }

    private fun openDetail(video: Movie.Video) {
        // The poster URL goes along as the "pic" extra next to the video id and site key.
        appNavigator.openDetail(this, video.id, video.sourceKey, Intent().putExtra("pic", video.pic))
    }

    /**
     * Results arrive as a growing list while sites answer: what was added is appended, anything
     * else (a new search, the sorted list at the end) replaces the list.
     */
    private fun showResults(list: List<Movie.Video>) {
        val current = searchAdapter.getData()
        // Identity checks on the first and last old items: current [A, B] and list [A, B, C, D]
        // holding the same A and B objects appends C and D. New objects with equal content, a list
        // that is not longer, or an empty adapter all replace.
        val appended = current.isNotEmpty() && list.size > current.size &&
            list[0] === current[0] && list[current.size - 1] === current[current.size - 1]
        if (appended) {
            // The tail is copied because subList is a view backed by the incoming list.
            searchAdapter.addData(ArrayList(list.subList(current.size, list.size)))
        } else {
            searchAdapter.setNewData(list)
        }
    }

    private fun renderState(state: SearchState) {
        val searching = state != SearchState.Idle
        // Idle hides both grid and status; Empty and Error hide the grid while the status text
        // shows.
        binding.mGridView.visibility = if (state == SearchState.Loading || state == SearchState.Success) View.VISIBLE else View.GONE
        binding.tvSearchStatus.visibility = if (searching) View.VISIBLE else View.GONE
        updateHistoryVisibility()
        renderStatus()
    }

    private fun renderStatus() {
        // Reads both current values, so a change in either flow yields the same text; the first
        // matching case wins.
        val state = viewModel.searchState.value
        val p = viewModel.progress.value
        binding.tvSearchStatus.text = when {
            state is SearchState.Error -> state.msg
            state == SearchState.Empty -> getString(R.string.srch_empty)
            p.sorting -> getString(R.string.srch_sorting, p.resultCount)
            // For total 10, finished 3 and 25 results this shows the searching text with 3, 10,
            // 25; once finished reaches 10 it shows the done text with 25, 10.
            p.total > 0 && p.finished < p.total -> getString(R.string.srch_searching, p.finished, p.total, p.resultCount)
            p.total > 0 -> getString(R.string.srch_done, p.resultCount, p.total)
            else -> ""
        }
    }

    /** The history keywords as tags, newest first; a tag searches its keyword. */
    private fun showHistory(history: List<String>) {
        val flow = binding.tvHistory
        flow.removeAllViews()
        // Four dp in pixels: at density 2.0 the gap is 8 px, and a tag is padded 24 px sideways
        // and 16 px vertically.
        val gap = (4 * resources.displayMetrics.density).toInt()
        for (word in history) {
            val tag = TextView(this)
            tag.text = word
            tag.setTextColor(Color.WHITE)
            tag.textSize = 15f
            tag.setPadding(gap * 3, gap * 2, gap * 3, gap * 2)
            tag.setBackgroundResource(R.drawable.search_tag_bg)
            tag.isFocusable = true
            tag.isClickable = true
            // Swaps to the focus background while the tag has focus and back when it loses it.
            tag.setOnFocusChangeListener { v, hasFocus ->
                v.setBackgroundResource(if (hasFocus) R.drawable.shape_option_focus_ui_shell else R.drawable.search_tag_bg)
            }
            tag.setOnClickListener {
                setSearchText(word)
                startSearch(word, true)
            }
            // The flow layout places children edge to edge, so each tag sits in a padded cell.
            val cell = FrameLayout(this)
            cell.setPadding(gap, gap, gap, gap)
            cell.addView(tag, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            flow.addView(cell, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        updateHistoryVisibility()
    }

    private fun updateHistoryVisibility() {
        // Shown only with no search on screen and at least one tag; called from both renderState
        // and showHistory, since either can change it.
        val show = viewModel.searchState.value == SearchState.Idle && binding.tvHistory.childCount > 0
        binding.searchTips.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** This box's address for phone input (the local server's page), as text and as a QR code. */
    private fun showRemoteAddress() {
        val address = controlManager.getAddress(false)
        binding.tvAddress.text = getString(R.string.api_scan_hint, address)
        // The QR code is drawn 120 dp square, e.g. 240 px at density 2.0.
        val size = (120 * resources.displayMetrics.density).toInt()
        try {
            binding.ivQRCode.setImageBitmap(QRCodeGen.generateBitmap(size, size, address))
        } catch (e: Throwable) {
            // A failing QR generation is logged and leaves the image unset, while the text address
            // above is still shown.
            LOG.e("remote qr", e)
        }
    }

    /**
     * The sites searched: every searchable site of the config, ticked when it is searched now.
     * Ticking all (or none) stores no choice, so every site is searched, new ones included.
     */
    private fun showSiteChooser() {
        // Sites without a key are left out because the stored choice is a list of keys.
        val sites = apiConfig.getSourceBeanList().filter { it.isSearchable && !it.key.isNullOrEmpty() }
        if (sites.isEmpty()) {
            Toast.makeText(this, R.string.toast_no_searchable_site, Toast.LENGTH_SHORT).show()
            return
        }
        // The keys of the sites searched now; a site not among them starts unticked.
        val chosen = searchHelper.getSourcesForSearch().keys
        // The dialog's listener writes into this array, and OK passes it to saveSites; Cancel
        // drops the edits.
        val checked = BooleanArray(sites.size) { sites[it].key in chosen }
        val names = Array<CharSequence>(sites.size) { sites[it].name ?: sites[it].key }
        AlertDialog.Builder(this)
            .setTitle(R.string.srch_sites)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ -> saveSites(sites, checked) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun saveSites(sites: List<SourceBean>, checked: BooleanArray) {
        val keys = sites.filterIndexed { index, _ -> checked[index] }.mapNotNull { it.key }
        // With 5 sites, ticking 0 or 5 stores an empty string, while ticking 2 stores a JSON array
        // of those 2 keys.
        val all = keys.isEmpty() || keys.size == sites.size
        appPreferences.saveValueAsync(if (all) "" else JSONArray(keys).toString(), SearchHelper.PREF_SEARCH_SITES)
        val message = if (all) getString(R.string.srch_sites_all) else getString(R.string.srch_sites_saved, keys.size)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_WORD = "word"
        private const val THUMB_COLUMNS = 4

        /**
         * The history flow layout's item callback (SearchTagClickListener). Each tag view searches
         * its own keyword when clicked (showHistory), so the text reported here is only logged.
         */
        @JvmStatic
        fun onHistoryTagIgnored(tag: String) {
            LOG.i("SearchActivity", "history tag $tag")
        }
    }
}
