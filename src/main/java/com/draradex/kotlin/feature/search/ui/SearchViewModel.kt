/*
 * Runs one keyword against many video sources in parallel and publishes keyword, state, results,
 * progress, history and suggestion words as StateFlows for the UI to collect. search() clears
 * every result flow and puts the home source first. It then runs one IO coroutine per source under
 * a semaphore and merges each source's filtered hits under a lock as they arrive. Once all sources
 * finish or a deadline passes, it sorts by relevance, bumps resultVersion and sets the final
 * state. Fast mode writes to fastResults and sourceFilter instead of searchResults. Suggestions
 * come from a shared static hot-word cache, a remote endpoint, or a local fallback built from that
 * cache and history.
 */
package com.draradex.kotlin.feature.search.ui

import android.content.Context
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.core.spider.CmsApi
import com.draradex.kotlin.core.spider.SearchHelper
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import androidx.lifecycle.viewModelScope
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import unnamed.ErrorToastViewModel
import unnamed.OkHttpHelper
import unnamed.PreferenceStore
import unnamed.SearchPresenter

class SearchViewModel(
    private val context: Context,
    private val apiConfig: ApiConfig,
    private val appPreferences: PreferenceStore,
    private val searchPresenter: SearchPresenter,
    private val searchHelper: SearchHelper,
    private val cmsApi: CmsApi,
    private val okHttpHelper: OkHttpHelper
) : ErrorToastViewModel() {

    /**
     * Read from preferences on every access, so a changed setting is seen without recreating the
     * ViewModel; defaults apply when the key is absent.
     */
    val searchViewType: Int get() = appPreferences.getInt("search_view", 0)
    val isFastSearchMode: Boolean get() = appPreferences.getBoolean("fast_search_mode", false)

    private val _keyword = MutableStateFlow("")
    val keyword: StateFlow<String> = _keyword.asStateFlow()

    private val _searchState = MutableStateFlow<SearchState>(SearchState.Idle)
    val searchState: StateFlow<SearchState> = _searchState.asStateFlow()

    private val _searchResults = MutableStateFlow<List<Movie.Video>>(emptyList())
    val searchResults: StateFlow<List<Movie.Video>> = _searchResults.asStateFlow()

    private val _fastResults = MutableStateFlow<List<Movie.Video>>(emptyList())
    val fastResults: StateFlow<List<Movie.Video>> = _fastResults.asStateFlow()

    private val _searchHistory = MutableStateFlow<List<String>>(emptyList())
    val searchHistory: StateFlow<List<String>> = _searchHistory.asStateFlow()

    private val _hotWords = MutableStateFlow<List<String>>(emptyList())
    val hotWords: StateFlow<List<String>> = _hotWords.asStateFlow()

    private val _isRecMode = MutableStateFlow(false)
    val isRecMode: StateFlow<Boolean> = _isRecMode.asStateFlow()

    private val _splitWords = MutableStateFlow<List<String>>(emptyList())
    val splitWords: StateFlow<List<String>> = _splitWords.asStateFlow()

    private val _sourceFilter = MutableStateFlow<List<SourceFilterItem>>(emptyList())
    val sourceFilter: StateFlow<List<SourceFilterItem>> = _sourceFilter.asStateFlow()

    private val _progress = MutableStateFlow(SearchProgress())
    val progress: StateFlow<SearchProgress> = _progress.asStateFlow()

    /**
     * Counter bumped once per completed search, after sorting, so observers can tell a freshly
     * sorted list from incremental appends.
     */
    private val _resultVersion = MutableStateFlow(0L)
    val resultVersion: StateFlow<Long> = _resultVersion.asStateFlow()

    private var searchJob: Job? = null
    /**
     * Written on the main caller and read inside IO coroutines in loadRec, so it is volatile to
     * make the latest keyword visible across threads.
     */
    @Volatile
    private var lastRecKey = ""

    /**
     * Thread pool used only for type 3 sources, whose spider calls are blocking and are bounded by
     * a Future timeout in searchFromSource.
     */
    private val spiderExecutor = Executors.newCachedThreadPool()

    // 限制同时搜索的源数量
    private val searchSemaphore = Semaphore(SEARCH_CONCURRENCY)
    /**
     * Guards the read-append-write of the result and filter flows, because several IO coroutines
     * merge their hits at the same time and a plain value assignment would lose concurrent
     * appends.
     */
    private val resultLock = Any()

    fun loadHistory() {
        launchIO {
            val history = searchPresenter.queryHistory().mapNotNull { it.searchKeyWords }
            // Reverses the order returned by queryHistory so the last stored keyword is shown
            // first.
            _searchHistory.value = history.asReversed()
        }
    }

    fun clearHistory() {
        launchIO {
            searchPresenter.historyDao().deleteAll()
            _searchHistory.value = emptyList()
        }
    }

    fun loadHotWords() {
        // staticHotWords lives in the companion object, so a list fetched by one instance is
        // reused by every later instance without another request.
        synchronized(staticHotWords) {
            if (staticHotWords.isNotEmpty()) {
                _hotWords.value = ArrayList(staticHotWords)
                return
            }
        }
        launchIO {
            val url = HOT_WORDS_URL.toHttpUrlOrNull() ?: return@launchIO
            val builder = url.newBuilder()
            builder.addQueryParameter("appID", "YOUR_APP_ID")
            builder.addQueryParameter("appKey", "YOUR_APP_KEY")
            // Fixed query parameters sent with every hot-word request; the response is read as
            // data.hotWordList[].searchWord.
            builder.addQueryParameter("platform", "2")
            builder.addQueryParameter("channelID", "0")
            builder.addQueryParameter("v", "2972330")
            val request = Request.Builder().url(builder.build()).build()
            val body = try {
                // Any network or IO failure silently abandons the refresh, leaving the previously
                // shown hot words unchanged.
                okHttpHelper.getClient().newCall(request).execute().use { rsp -> rsp.body?.string() ?: "" }
            } catch (e: Throwable) { return@launchIO }
            try {
                if (body.isBlank()) return@launchIO
                val jsonObj = JSONObject(body)
                val data = jsonObj.optJSONObject("data") ?: return@launchIO
                val hotWordArr = data.optJSONArray("hotWordList") ?: return@launchIO
                val temp = ArrayList<String>()
                for (i in 0 until hotWordArr.length()) {
                    val hotWord = hotWordArr.getJSONObject(i).optString("searchWord").trim()
                    // Drops blank entries and duplicates while keeping the server order.
                    if (hotWord.isNotEmpty() && !temp.contains(hotWord)) temp.add(hotWord)
                }
                val fresh = ArrayList<String>()
                // At most the first 10 unique words are kept, so indexes stay inside HOT_EMOJI,
                // which has 20 entries.
                for (i in 0 until minOf(10, temp.size)) {
                    val word = temp[i]
                        .replace(Regex("<|>|《|》|-"), "")
                        .split(" ")[0]
                    // The U+FEFF character separates the rank prefix from the word, and
                    // buildLocalFallback splits on it to recover the plain word.
                    if (word.isNotEmpty()) fresh.add(HOT_EMOJI[i] + "\ufeff" + word)
                }
                synchronized(staticHotWords) {
                    staticHotWords.clear()
                    staticHotWords.addAll(fresh)
                }
                // The cache is replaced even when fresh is empty, but the visible list is only
                // replaced when there is something to show.
                if (fresh.isNotEmpty()) _hotWords.value = ArrayList(fresh)
            } catch (e: Throwable) { }
        }
    }

    fun loadRec(kw: String) {
        val trimKw = kw.trim()
        // An empty input leaves suggestion mode and shows the cached hot words again.
        if (trimKw.isEmpty()) { restoreHotWords(); return }
        // Skips a repeated request for the same trimmed keyword, such as one caused by
        // whitespace-only edits.
        if (trimKw == lastRecKey) return
        lastRecKey = trimKw

        launchIO {
            val url = REC_URL.toHttpUrlOrNull() ?: return@launchIO
            val builder = url.newBuilder()
            builder.addQueryParameter("format", "json")
            builder.addQueryParameter("page_num", "0")
            builder.addQueryParameter("page_size", "50")
            builder.addQueryParameter("key", trimKw)
            val request = Request.Builder().url(builder.build()).build()
            val body = try {
                okHttpHelper.getClient().newCall(request).execute().use { rsp -> rsp.body?.string() ?: "" }
            } catch (e: Throwable) { "" }
            val results = if (body.isBlank()) emptyList() else parseRecWords(body)
            val finalResults = results.ifEmpty { buildLocalFallback(trimKw) }
            // Discards a stale response: if the user typed further while this request ran,
            // lastRecKey has moved on and these suggestions no longer apply.
            if (trimKw != lastRecKey) return@launchIO
            if (finalResults.isNotEmpty()) {
                // Suggestion mode and hot-word content are only switched when there is at least
                // one word, so an unmatched keyword keeps the previous list.
                _isRecMode.value = true
                _hotWords.value = finalResults
            }
        }
    }

    /** 本地降级：静态热词 + 历史关键词中匹配当前输入（无网络时联想仍可用） */
    private fun buildLocalFallback(kw: String): List<String> {
        // A LinkedHashSet keeps insertion order and drops duplicates, so cached hot words come
        // first, then history entries, capped at 10.
        val results = LinkedHashSet<String>()
        // Copies the shared list under its lock so iteration cannot clash with a concurrent
        // refresh in loadHotWords.
        for (word in synchronized(staticHotWords) { ArrayList(staticHotWords) }) {
            val cleanWord = word.split("\ufeff").lastOrNull()?.trim() ?: ""
            if (cleanWord.isNotEmpty() && cleanWord.startsWith(kw)) results.add(cleanWord)
        }
        for (history in _searchHistory.value) {
            if (history.startsWith(kw)) results.add(history)
        }
        return results.toList().take(10)
    }

    private fun parseRecWords(body: String): List<String> {
        return try {
            val root = JSONObject(body)
            val data = root.optJSONObject("data") ?: return emptyList()
            val searchData = data.optJSONObject("search_data") ?: return emptyList()
            val vecGroupData = searchData.optJSONArray("vecGroupData") ?: return emptyList()
            if (vecGroupData.length() == 0) return emptyList()
            // Only the first group is read; any later groups in vecGroupData are ignored.
            val groupItem = vecGroupData.getJSONObject(0)
            val groupData = groupItem.optJSONArray("group_data") ?: return emptyList()
            val results = ArrayList<String>()
            for (i in 0 until groupData.length()) {
                val item = groupData.getJSONObject(i)
                val dtReport = item.optJSONObject("dtReportInfo")
                val reportData = dtReport?.optJSONObject("reportData")
                var keyword = reportData?.optString("keyword_txt")
                // Falls back to cell_info.title when the report keyword is missing or blank.
                if (keyword.isNullOrBlank()) {
                    val cellInfo = item.optJSONObject("cell_info")
                    keyword = cellInfo?.optString("title") ?: ""
                }
                // Removes tag markup such as highlight spans, so "<em>ab</em>c" becomes "abc".
                keyword = keyword.replace(Regex("<[^>]*>"), "").trim()
                if (keyword.isNotEmpty() && !results.contains(keyword)) results.add(keyword)
            }
            results
        } catch (e: Throwable) { emptyList() }
    }

    fun restoreHotWords() {
        _isRecMode.value = false
        lastRecKey = ""
        synchronized(staticHotWords) {
            if (staticHotWords.isNotEmpty()) {
                _hotWords.value = ArrayList(staticHotWords)
            }
        }
    }

    fun setKeyword(kw: String) {
        _keyword.value = kw
    }

    fun search(kw: String, fastMode: Boolean) {
        val keyword = kw.trim()
        if (keyword.isEmpty()) {
            toast(context.getString(R.string.toast_input_keyword))
            return
        }

        val searchHelperSources = searchHelper.getSourcesForSearch()
        if (searchHelperSources.isNullOrEmpty()) {
            toast(context.getString(R.string.toast_no_searchable_site))
            return
        }

        // Cancels the previous search so its coroutines stop merging into the flows that are reset
        // right below.
        searchJob?.cancel()
        _keyword.value = keyword
        _searchState.value = SearchState.Loading
        _searchResults.value = emptyList()
        _fastResults.value = emptyList()
        _sourceFilter.value = emptyList()
        _progress.value = SearchProgress()

        // 写入搜索历史
        launchIO {
            // Inserts the keyword only once, and history is reloaded only when something new was
            // stored.
            if (!searchPresenter.hasKeyword(keyword)) {
                searchPresenter.insertKeyword(keyword)
                loadHistory()
            }
        }

        if (fastMode) {
            _splitWords.value = searchHelper.splitWords(keyword)
        }

        // 构建站源列表（首页源优先；仅保留可搜索且在搜索源列表中的源）
        val allSources = ArrayList(apiConfig.getSourceBeanList())
        val homeSource = apiConfig.getHomeSourceBean()
        // Removes the home source and re-inserts it at index 0 so it is searched first; the filter
        // below still drops it when it is not searchable.
        allSources.remove(homeSource)
        allSources.add(0, homeSource)
        val sources = allSources.filter { bean ->
            bean.isSearchable && searchHelperSources.containsKey(bean.key)
        }
        if (sources.isEmpty()) { _searchState.value = SearchState.Empty; return }

        val totalSources = sources.size
        _progress.value = SearchProgress(total = totalSources)

        if (fastMode) {
            // Every source starts with hasResult false; searchOneSource flips it to true for
            // sources that return relevant hits.
            _sourceFilter.value = sources.map { s ->
                SourceFilterItem(s.key ?: "", s.name ?: s.key ?: "", false)
            }
        }

        searchJob = viewModelScope.launch(handler) {
            // coroutineScope returns only after every child has ended, including those cancelled
            // by waitForSearchFinish, so sorting never races with a late merge.
            val discoveredCount = coroutineScope {
                val jobs = sources.map { source ->
                    launch(Dispatchers.IO) {
                        searchSemaphore.withPermit {
                            searchOneSource(source, keyword, fastMode)
                        }
                        // Skipped when the job is cancelled by the deadline, which is why
                        // timed-out sources are added back as discoveredCount below.
                        _progress.update { it.copy(finished = it.finished + 1) }
                    }
                }
                waitForSearchFinish(jobs)
            }

            // 被跳过的源计入已完成，且 finished 不超过 total
            _progress.update {
                // For example, with 12 sources, 9 counted as finished and 3 cancelled, finished
                // becomes min(9 + 3, 12) = 12; the cap guards against double counting.
                it.copy(finished = minOf(it.finished + discoveredCount, it.total), sorting = true)
            }
            kotlinx.coroutines.delay(200)

            // Sorting runs on the Default dispatcher to keep CPU work off the main thread.
            val sorted = withContext(Dispatchers.Default) {
                if (fastMode) sortByRelevance(keyword, _fastResults.value)
                else sortByRelevance(keyword, _searchResults.value)
            }
            if (fastMode) _fastResults.value = sorted else _searchResults.value = sorted
            kotlinx.coroutines.delay(SORTING_DONE_REFRESH_LEAD_MS)
            _resultVersion.update { it + 1 }
            val finalResult = if (fastMode) _fastResults.value else _searchResults.value
            _searchState.value = if (finalResult.isEmpty()) SearchState.Empty else SearchState.Success
            // Keeps total and finished, stores the final result count, and passes false as the
            // fourth argument, reversing the sorting = true set above.
            _progress.update { it.copy(it.total, it.finished, finalResult.size, false) }
        }
    }

    /**
     * 等待搜索任务结束：每 100ms 轮询，全部完成或超时即返回。
     * 各源完成时 UI 通过 progress/结果 Flow 已逐个更新；
     * 此处统计超时未完成的源数（用于补齐进度），并取消所有任务。
     */
    private suspend fun waitForSearchFinish(jobs: List<Job>): Int {
        val started = System.currentTimeMillis()
        while (true) {
            // Polls instead of joining so the loop can give up after WAIT_ALL_MAX_MS; all sources
            // are ended by then unless they run past their own timeouts.
            if (jobs.all { it.isCompleted }) break
            if (System.currentTimeMillis() - started > WAIT_ALL_MAX_MS) break
            kotlinx.coroutines.delay(100)
        }
        // Counts the jobs still running at the deadline before cancelling them, and the caller
        // treats that number as finished.
        val cancelledJobs = jobs.count { !it.isCompleted }
        jobs.forEach { it.cancel() }
        return cancelledJobs
    }

    /** 单个搜索源：限时搜索，过滤后并入结果 */
    private suspend fun searchOneSource(
        source: com.draradex.kotlin.core.common.bean.SourceBean,
        keyword: String,
        fastMode: Boolean
    ) {
        val sourceKey = source.key ?: return
        // A timeout gives null and an exception gives an empty list; both reduce to no results, so
        // one bad source cannot fail the whole search.
        val raw = withTimeoutOrNull(SEARCH_TIMEOUT_MS) {
            kotlin.runCatching { searchFromSource(source, keyword) }.getOrDefault(emptyList())
        } ?: emptyList()
        val videos = filterRelevant(keyword, raw)
        if (videos.isEmpty()) return

        synchronized(resultLock) {
            if (fastMode) {
                _fastResults.value = _fastResults.value + videos
                // Marks only the matching source's filter entry as having results; the other
                // entries are copied through unchanged.
                _sourceFilter.value = _sourceFilter.value.map {
                    if (it.key == sourceKey) it.copy(hasResult = true) else it
                }
            } else {
                _searchResults.value = _searchResults.value + videos
            }
            val totalFinished = if (fastMode) _fastResults.value.size else _searchResults.value.size
            _progress.update { it.copy(it.total, it.finished, totalFinished) }

            // The state switches to Success on the first source with hits, so partial results
            // appear while other sources still run.
            if (_searchState.value !is SearchState.Success) {
                _searchState.value = SearchState.Success
            }
        }
    }

    /** 按相关度过滤：结果名须包含关键词；含中文时按字符重合（至少半数），否则按词（至少命中一个） */
    private fun filterRelevant(keyword: String, videos: List<Movie.Video>): List<Movie.Video> {
        if (videos.isEmpty()) return videos
        val norm = normalizeSearchText(keyword)
        // One-character or empty keywords skip filtering, because character overlap would be
        // meaningless.
        if (norm.length <= 1) return videos
        val kwChars = norm.toSet()
        val hasCjk = kwChars.any { it in CJK_EXT_A || it in CJK_UNIFIED }
        return videos.filter { video ->
            val name = normalizeSearchText(video.name ?: "")
            if (name.isEmpty()) return@filter false
            if (name.contains(norm)) return@filter true
            if (hasCjk) {
                val hit = name.toSet().count { it in kwChars }
                // Integer division gives half rounded up; with 5 distinct keyword characters, (5 +
                // 1) / 2 = 3 of them must appear in the name.
                hit.toFloat() >= (kwChars.size + 1) / 2
            } else {
                // Splits on any character outside a-z and 0-9 and keeps tokens of two or more
                // characters; "fast&furious" yields "fast" and "furious", and a name containing
                // either passes.
                val tokens = norm.split(Regex("[^a-z0-9]+")).filter { it.length >= 2 }
                if (tokens.isEmpty()) false else tokens.any { name.contains(it) }
            }
        }
    }

    private fun searchFromSource(source: com.draradex.kotlin.core.common.bean.SourceBean, keyword: String): List<Movie.Video> {
        val sourceKey = source.key ?: return emptyList()
        // Type 3 sources go through the spider from apiConfig on the separate executor; all other
        // types use cmsApi.search directly.
        if (source.type == 3) {
            val future = spiderExecutor.submit<List<Movie.Video>> {
                val spider = apiConfig.getCSP(source)
                val json = spider.searchContent(keyword, false)
                parseVideos(json, sourceKey)
            }
            return kotlin.runCatching {
                future.get(SEARCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            }.getOrElse { future.cancel(true); emptyList() }
        }
        return cmsApi.search(source, keyword)
    }

    private fun parseVideos(json: String, sourceKey: String): List<Movie.Video> {
        if (json.isBlank()) return emptyList()
        return kotlin.runCatching {
            val obj = JSONObject(json)
            // This return exits parseVideos itself, because runCatching is inline, so a response
            // without "list" yields an empty list.
            if (!obj.has("list")) return emptyList()
            val arr = obj.getJSONArray("list")
            (0 until arr.length()).map { i ->
                val item = arr.getJSONObject(i)
                Movie.Video().apply {
                    id = item.optString("vod_id")
                    name = item.optString("vod_name")
                    pic = item.optString("vod_pic")
                    note = item.optString("vod_remarks")
                    lang = item.optString("vod_lang")
                    area = item.optString("vod_area")
                    // A missing or non-numeric year becomes 0.
                    year = item.optInt("vod_year", 0)
                    this.sourceKey = sourceKey
                }
            }
        }.getOrDefault(emptyList())
    }

    /**
     * 相关度排序：
     * - 规范化后完全相等 → 0
     * - 以关键词开头       → 1
     * - 包含关键词        → 2
     * - 其它              → 3
     * 同档位内保持聚合顺序（稳定排序）。
     */
    private fun sortByRelevance(keyword: String, videos: List<Movie.Video>): List<Movie.Video> {
        if (videos.isEmpty() || videos.size == 1) return videos
        val norm = normalizeSearchText(keyword)
        if (norm.isEmpty()) return videos
        // sortedWith is stable, so with keyword "abc" the names "abc", "abcd", "xabc" and "xyz"
        // rank 0, 1, 2 and 3, and equal ranks keep their arrival order.
        return videos
            .map { it to relevanceRank(norm, it.name ?: "") }
            .sortedWith { a, b -> a.second.compareTo(b.second) }
            .map { it.first }
    }

    private fun normalizeSearchText(text: String): String {
        // Lowercases first, then deletes the characters in NORMALIZE_REGEX; for example, "The
        // Movie (2)" becomes "themovie2".
        return text.lowercase().replace(NORMALIZE_REGEX, "")
    }

    private fun relevanceRank(normKeyword: String, name: String): Int {
        val n = normalizeSearchText(name)
        if (n == normKeyword) return 0
        if (n.startsWith(normKeyword)) return 1
        if (n.contains(normKeyword)) return 2
        return 3
    }

    fun cancelSearch() {
        // Clearing the job reference and resetting state and progress returns the screen to idle;
        // result lists are left as they were.
        searchJob?.cancel()
        searchJob = null
        _searchState.value = SearchState.Idle
        _progress.value = SearchProgress()
    }

    companion object {
        // 同时搜索的源数量上限
        private const val SEARCH_CONCURRENCY = 10
        // 每个源独立超时（超过即跳过收结果，由 searchOneSource 内部 withTimeoutOrNull 生效），
        // 让卡死/漫长源单独被跳过，不影响其它源
        private const val SEARCH_TIMEOUT_MS = 10_000L
        // 排序提示最短显示时长
        private const val SORTING_TIP_MIN_VISIBLE_MS = 200L
        // 让排序结果先渲染一帧再换版本号
        private const val SORTING_DONE_REFRESH_LEAD_MS = 60L
        // 等待全部源完成/被取消的安全上限：超过即无论如何结束排序，不再无限转圈
        private const val WAIT_ALL_MAX_MS = 20_000L

        // 相关度规范化正则：去空白/书名号/引号/标点/括号，
        // 用于「完全相等/开头/包含」档位评定
        private val NORMALIZE_REGEX = Regex("[\\s《》\"'·.。，,、!！?？:：;；~～\\-—_/|()（）\\[\\]【】]")

        // CJK 扩展A 区 U+3400-U+4DBF 与 基本区 U+4E00-U+9FFF
        private val CJK_EXT_A = '\u3400'..'\u4DBF'
        private val CJK_UNIFIED = '\u4E00'..'\u9FFF'
        private const val HOT_WORDS_URL = "https://pbaccess.video.qq.com/trpc.universal_backend_service.hot_word_info.HttpHotWordRecall/GetHotWords"
        private const val REC_URL = "https://tv.aiseet.atianqi.com/i-tvbin/qtv_video/search/get_search_smart_box"
        /**
         * Prefixes for hot words by rank index; loadHotWords uses at most the first 10.
         */
        private val HOT_EMOJI = listOf("🥇","🥈","🥉","❹","❺","❻","❼","❽","❾","❿","⑪","⑫","⑬","⑭","⑮","⑯","⑰","⑱","⑲","⑳")
        /**
         * Shared by all instances; every access is synchronized on the list itself because it is
         * read and replaced from different threads.
         */
        private val staticHotWords = ArrayList<String>()
    }
}
