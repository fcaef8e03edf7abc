package com.draradex.kotlin.feature.home.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.common.bean.MovieSort
import com.draradex.kotlin.core.common.bean.SourceBean
import com.draradex.kotlin.core.spider.ApiConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PreferenceStore

/**
 * Loads the config and then the home site's categories and recommended videos for HomeActivity.
 */
class HomeViewModel(
    private val apiConfig: ApiConfig,
    private val appPreferences: PreferenceStore
) : ViewModel() {

    /**
     * What the home screen shows of its site. [hasSource] is false when the config gave no site
     * (no config URL set, or it could not be loaded): the screen then shows its empty state.
     */
    class HomeContent(
        val hasSource: Boolean,
        val siteName: String,
        val sorts: List<MovieSort.SortData>,
        val homeRec: List<Movie.Video>
    )

    private val _content = MutableStateFlow<HomeContent?>(null)
    /** null until the first load ends, and again while a reset reloads. */
    val content: StateFlow<HomeContent?> = _content.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    // A channel keeps a message sent before the screen collects (a config error comes at once).
    private val _message = Channel<String>(8)
    /** Messages for a toast: why the config or the site could not be read. */
    val message: Flow<String> = _message.receiveAsFlow()

    private var started = false
    private var loadJob: Job? = null

    /**
     * First load of this screen. With [useCache] the config already held is kept (only the home
     * site changed); otherwise the config is loaded again.
     */
    fun start(useCache: Boolean) {
        if (started) return
        started = true
        load(reloadConfig = !useCache)
    }

    /** Reads the home site's categories and videos again, keeping the config. */
    fun refreshHomeContent() {
        load(reloadConfig = false)
    }

    /**
     * Drops what is shown, so the screen rebuilds its tabs, and loads again; with [reloadConfig]
     * the config is loaded first.
     */
    fun resetAndReload(reloadConfig: Boolean) {
        _content.value = null
        load(reloadConfig)
    }

    private fun load(reloadConfig: Boolean) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _loading.value = true
            try {
                if (reloadConfig || apiConfig.sourceBeanList.isEmpty()) {
                    loadConfig(reloadConfig)
                }
                val home: SourceBean? = apiConfig.homeSourceBean
                val key = home?.key
                if (home == null || key.isNullOrEmpty() || apiConfig.sourceBeanList.isEmpty()) {
                    _content.value = HomeContent(false, "", emptyList(), emptyList())
                    return@launch
                }
                val siteName = home.name?.takeIf { it.isNotEmpty() } ?: key
                val json = withContext(Dispatchers.IO) {
                    try {
                        fetchHomeContent(home)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        LOG.e(e)
                        _message.trySend(e.message ?: e.javaClass.simpleName)
                        ""
                    }
                }
                _content.value = HomeContent(true, siteName, parseSorts(json), parseVideos(json, key))
            } finally {
                if (isActive) _loading.value = false
            }
        }
    }

    private suspend fun loadConfig(reload: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                if (!(if (reload) apiConfig.loadConfig(false) else apiConfig.loadConfigCache())) {
                    apiConfig.lastError?.let { _message.trySend(it) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LOG.e(e)
                _message.trySend(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /**
     * The home site answers homeContent (categories, filters and maybe videos; a CMS site its class
     * list), and homeVideoContent when the first gives no videos and the home tab shows the site's
     * videos ("home_rec" 1).
     */
    private fun fetchHomeContent(home: SourceBean): String {
        val json: String = apiConfig.homeContent(true) ?: ""
        val root = try {
            if (json.isBlank()) JSONObject() else JSONObject(json)
        } catch (e: Exception) {
            return json
        }
        val list = root.optJSONArray("list")
        if ((list == null || list.length() == 0) && appPreferences.getInt("home_rec", 1) == 1) {
            val videos: String? = try {
                apiConfig.homeVideoContent()
            } catch (e: Exception) {
                LOG.e(e)
                null
            }
            if (!videos.isNullOrBlank()) {
                try {
                    val array: JSONArray? = JSONObject(videos).optJSONArray("list")
                    if (array != null) root.put("list", array as Any)
                } catch (e: Exception) {
                    LOG.e(e)
                }
            }
        }
        return root.toString()
    }

    private fun parseSorts(json: String): List<MovieSort.SortData> {
        if (json.isBlank()) return emptyList()
        return try {
            val root = JSONObject(json)
            val classes = root.optJSONArray("class") ?: return emptyList()
            val filters = root.optJSONObject("filters")
            val sorts = ArrayList<MovieSort.SortData>()
            for (i in 0 until classes.length()) {
                val item = classes.optJSONObject(i) ?: continue
                val id = item.optString("type_id")
                if (id.isEmpty()) continue
                val sort = MovieSort.SortData()
                sort.id = id
                sort.name = item.optString("type_name", id)
                sort.flag = item.optString("type_flag", "")
                filters?.optJSONArray(id)?.let { sort.filters = parseFilters(it) }
                sorts.add(sort)
            }
            sorts
        } catch (e: Exception) {
            LOG.e(e)
            emptyList()
        }
    }

    private fun parseFilters(array: JSONArray): ArrayList<MovieSort.SortFilter> {
        val result = ArrayList<MovieSort.SortFilter>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val filter = MovieSort.SortFilter()
            filter.key = item.optString("key")
            filter.name = item.optString("name")
            val values = item.optJSONArray("value") ?: continue
            for (j in 0 until values.length()) {
                val value = values.optJSONObject(j) ?: continue
                filter.values[value.optString("n")] = value.optString("v")
            }
            if (!filter.key.isNullOrEmpty() && filter.values.isNotEmpty()) result.add(filter)
        }
        return result
    }

    private fun parseVideos(json: String, sourceKey: String): List<Movie.Video> {
        if (json.isBlank()) return emptyList()
        return try {
            val list = JSONObject(json).optJSONArray("list") ?: return emptyList()
            val videos = ArrayList<Movie.Video>()
            for (i in 0 until list.length()) {
                val j = list.optJSONObject(i) ?: continue
                val v = Movie.Video()
                v.id = j.optString("vod_id")
                v.name = j.optString("vod_name")
                v.pic = j.optString("vod_pic")
                v.note = j.optString("vod_remarks")
                v.year = j.optInt("vod_year", 0)
                v.tag = j.optString("vod_tag")
                val action = j.optString("action")
                v.action = if (action.isEmpty()) null else action
                v.sourceKey = sourceKey
                videos.add(v)
            }
            videos
        } catch (e: Exception) {
            LOG.e(e)
            emptyList()
        }
    }
}
