package com.draradex.kotlin.feature.detail.ui

import androidx.lifecycle.viewModelScope
import com.draradex.kotlin.core.common.bean.Movie
import com.draradex.kotlin.core.common.bean.SourceBean
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.core.spider.CmsApi
import com.draradex.kotlin.core.spider.SearchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ErrorToastViewModel
import unnamed.PreferenceStore
import unnamed.VodRepository
import kotlin.math.max

/**
 * 详情页 ViewModel
 *
 * 为详情页提供响应式状态管理：
 * - 根据源类型（type=3 Spider/type=0,1,4 CMS API）选择加载策略
 * - 剧集选择 + 播放触发
 * - 收藏/历史管理
 * - 支持快速搜索（协程并发，最多 5 个并发，单源超时 12 秒）
 */
class DetailViewModel(
    private val apiConfig: ApiConfig,
    private val appPreferences: PreferenceStore,
    private val roomDataManger: VodRepository,
    private val cmsApi: CmsApi,
    private val searchHelper: SearchHelper
) : ErrorToastViewModel() {

    companion object {
        private const val QUICK_SEARCH_CONCURRENCY = 5        // 快速搜索并发数
        private const val QUICK_SEARCH_TIMEOUT_MS = 12000L    // 快速搜索单源超时 12 秒
    }

    // ==================== 内部状态 ====================

    private val _vodInfo = MutableStateFlow<VodInfo?>(null)
    val vodInfo: StateFlow<VodInfo?> = _vodInfo.asStateFlow()

    private val _selectedFlag = MutableStateFlow<String?>(null)
    val selectedFlag: StateFlow<String?> = _selectedFlag.asStateFlow()

    private val _selectedEpisode = MutableStateFlow(0)
    val selectedEpisode: StateFlow<Int> = _selectedEpisode.asStateFlow()

    private val _collected = MutableStateFlow(false)
    val collected: StateFlow<Boolean> = _collected.asStateFlow()

    private val _loadState = MutableStateFlow(LoadState.IDLE)
    val loadState: StateFlow<LoadState> = _loadState.asStateFlow()

    // 播放事件：通知 Activity 可以播放了
    private val _playEvent = MutableSharedFlow<PlayParam>(extraBufferCapacity = 8)
    val playEvent: SharedFlow<PlayParam> = _playEvent.asSharedFlow()

    private val _sortReversed = MutableStateFlow(false)
    val sortReversed: StateFlow<Boolean> = _sortReversed.asStateFlow()

    // ==================== 快速搜索状态 ====================
    /** 当前正在执行的快速搜索任务 */
    private var quickSearchJob: Job? = null
    /** 最近一次加载传入的封面（重试时复用） */
    private var lastPic: String? = null
    /** 用于并发写入快速搜索结果的锁 */
    private val quickResultLock = Any()
    /** 快速搜索用的并发控制信号量 */
    private val quickSearchSemaphore = Semaphore(QUICK_SEARCH_CONCURRENCY)

    /** 快速搜索结果 */
    private val _quickResults = MutableStateFlow<List<Movie.Video>>(emptyList())
    val quickResults: StateFlow<List<Movie.Video>> = _quickResults.asStateFlow()

    /** 快速搜索分词 */
    private val _quickWords = MutableStateFlow<List<String>>(emptyList())
    val quickWords: StateFlow<List<String>> = _quickWords.asStateFlow()

    /** 当前加载的 id + sourceKey（用于快速搜索排除自身及重试） */
    private var vodId: String = ""
    private var sourceKey: String = ""

    // ==================== 详情加载 ====================

    /**
     * 加载详情
     * 工作流程：
     * 1. 查询源配置获取 sourceBean
     * 2. 根据 type 选择加载路径（type=3 走 Spider detailContent / type=0,1,4 走 CmsApi）
     * 3. 恢复历史记录 + 设置默认选中线路 + 查询收藏状态
     */
    fun loadDetail(vodId: String, sourceKey: String, lastPic: String? = null) {
        if (vodId.isBlank()) {
            _loadState.value = LoadState.EMPTY
            return
        }
        this.lastPic = lastPic
        this.vodId = vodId
        this.sourceKey = sourceKey

        _loadState.value = LoadState.LOADING

        launchIO {
            try {
                val sourceBean = apiConfig.getSource(sourceKey)
                if (sourceBean == null) {
                    _loadState.value = LoadState.ERROR
                    error("数据源不存在")
                    return@launchIO
                }

                val vod: Movie.Video? = when (sourceBean.type) {
                    0, 1 -> cmsApi.detail(sourceBean, vodId)
                    3 -> {
                        // Spider 源：检查超时，超时后降级为错误处理
                        val spiderResult: String? = withTimeout(15_000) {
                            runInterruptible { apiConfig.getCSP(sourceBean).detailContent(listOf(vodId)) }
                        }
                        spiderResult?.takeIf { it.isNotBlank() }?.let { parseFirstVideo(it) }
                    }
                    4 -> cmsApi.detail(sourceBean, vodId)
                    else -> null
                }

                if (vod == null) {
                    _loadState.value = LoadState.EMPTY
                    return@launchIO
                }

                vod.id = vodId
                if (!lastPic.isNullOrBlank()) {
                    vod.pic = lastPic
                }
                if (vod.name.isNullOrBlank()) {
                    vod.name = "片名"
                }

                val info = VodInfo().apply {
                    video = vod
                    this.sourceKey = sourceKey
                }

                // 恢复历史记录
                restoreFromHistory(info)

                _vodInfo.value = info
                _loadState.value = LoadState.SUCCESS

                // 默认选中线路：优先使用历史记录的 playFlag
                // 使用 selectFlag 确保 _selectedEpisode 和 _selectedFlag 与 info 一致
                val flag = info.playFlag ?: info.seriesFlags?.firstOrNull()?.name
                if (flag != null) {
                    selectFlag(flag, false)
                } else {
                    _selectedFlag.value = null
                }
                _sortReversed.value = info.reverseSort

                // 检查收藏状态
                _collected.value = roomDataManger.hasCollect(sourceKey, vodId)
            } catch (e: TimeoutCancellationException) {
                _loadState.value = LoadState.ERROR
                error("加载详情超时")
            } catch (e: Throwable) {
                _loadState.value = LoadState.ERROR
                error(e.message ?: "加载详情失败")
            }
        }
    }

    /**
     * 手动重试加载详情（供 UI 重试按钮调用）
     */
    fun retry() {
        if (vodId.isNotBlank() && sourceKey.isNotBlank()) {
            loadDetail(vodId, sourceKey, lastPic)
        }
    }

    /**
     * 从历史记录恢复播放进度
     */
    private suspend fun restoreFromHistory(info: VodInfo) {
        val itemId = info.id ?: return
        val historyInfo = roomDataManger.getVodInfo(sourceKey, itemId)
        if (historyInfo != null) {
            info.playFlag = historyInfo.playFlag
            info.playIndex = historyInfo.playIndex
            info.playGroup = historyInfo.playGroup
            info.playGroupCount = historyInfo.playGroupCount
            info.playEpisodeIndex = historyInfo.playEpisodeIndex
            info.playEpisodeName = historyInfo.playEpisodeName
            info.playNote = historyInfo.playNote
            info.reverseSort = historyInfo.reverseSort
            info.playerCfg = historyInfo.playerCfg

            // 恢复反向排序
            if (info.reverseSort) {
                info.reverse()
            }
        }
    }

    // ==================== 线路/剧集选择 ====================

    /**
     * 选择线路（播放源）
     * @param flagName playFlags 中 seriesMap 的 key（线路名）
     * @param autoPlay 为 true 时选中后立即播放当前集
     */
    fun selectFlag(flagName: String, autoPlay: Boolean) {
        val module = _vodInfo.value ?: return
        val map = module.seriesMap ?: return
        if (map.isEmpty()) return

        // 在修改 playFlag 之前捕获：当前播放集数（原始索引）和当前集数数量
        val oldFlag = module.playFlag
        val oldIndex = module.playEpisodeIndex
        val oldTotal = oldFlag?.let { map[it]?.size ?: 0 } ?: 0
        val oldEpisodeName = oldFlag?.let { map[it]?.getOrNull(oldIndex)?.name }

        module.playFlag = flagName
        module.seriesFlags?.forEach { it.isSelected = it.name == flagName }

        val episodes = map[flagName] ?: emptyList()
        val total = episodes.size
        var newIndex: Int
        if (total <= 0) {
            module.playEpisodeIndex = 0
            module.playGroup = 0
            module.playIndex = 0
            newIndex = 0
        } else {
            // 计算当前播放的实际集数（用于换线路时追平）
            val currentNum = if (module.reverseSort) {
                oldTotal - oldIndex
            } else {
                oldIndex + 1
            }
            // 换线路时：先尝试按集数名匹配，再按集数号追平
            val matchedIndex = if (oldEpisodeName != null) {
                episodes.indexOfFirst { it.name == oldEpisodeName }.takeIf { it >= 0 }
            } else null
            newIndex = matchedIndex ?: when {
                currentNum > total -> {
                    if (module.reverseSort) 0 else total - 1
                }
                module.reverseSort -> total - currentNum
                else -> currentNum - 1
            }
            module.playEpisodeIndex = newIndex
            module.updatePlayPositionFromEpisodeIndex()
        }
        _selectedEpisode.value = newIndex
        _selectedFlag.value = flagName

        // autoPlay 时播放选中集
        if (autoPlay) {
            triggerPlay(module, newIndex)
        }
    }

    /**
     * 选择剧集
     * @param episodeIndex 在当前线路中的集数索引
     */
    fun selectEpisode(episodeIndex: Int) {
        val module = _vodInfo.value ?: return
        val flag = module.playFlag ?: return
        val map = module.seriesMap ?: return
        val list = map[flag] ?: return
        if (episodeIndex < 0 || episodeIndex >= list.size) return

        module.playEpisodeIndex = episodeIndex
        module.updatePlayPositionFromEpisodeIndex()
        _selectedEpisode.value = episodeIndex

        // 触发播放
        triggerPlay(module, episodeIndex)
    }

    /**
     * 触发播放逻辑：保存集数名到 VodInfo → 通知 Activity 播放
     */
    private fun triggerPlay(module: VodInfo, episodeIndex: Int) {
        val flag = module.playFlag ?: return
        val map = module.seriesMap ?: return
        val list = map[flag] ?: return
        val episode = list.getOrNull(episodeIndex) ?: return
        val url = episode.url ?: return

        // 保存集数名称到 VodInfo，后续 saveHistory 会写入数据库
        module.saveCurrentEpisodeInfo()

        // 通知 Activity 播放
        launchIO {
            _playEvent.emit(
                PlayParam(
                    url = url,
                    title = module.name,
                    sourceKey = sourceKey,
                    episodeIndex = episodeIndex,
                    episodeName = episode.name
                )
            )
        }
    }

    // ==================== 收藏/历史 ====================

    /**
     * 切换收藏状态
     */
    fun toggleCollect() {
        val module = _vodInfo.value ?: return
        module.id ?: return

        launchIO {
            val isCollected = _collected.value
            if (!isCollected) {
                roomDataManger.saveCollect(sourceKey, module)
                _collected.value = true
                toast("已加入收藏")
            } else {
                roomDataManger.removeCollect(sourceKey, module)
                _collected.value = false
                toast("已取消收藏")
            }
        }
    }

    /**
     * 主动触发历史记录保存。
     */
    fun saveHistory() {
        val module = _vodInfo.value ?: return
        val map = module.seriesMap ?: return
        val flag = module.playFlag ?: return

        launchIO {
            try {
                module.saveCurrentEpisodeInfo()
                val list = map[flag]
                val currentEpisode = list?.getOrNull(module.playEpisodeIndex)
                module.playNote = if (list == null) "" else currentEpisode?.name.orEmpty()
                module.totalEpisodes = list?.size ?: 0
                roomDataManger.saveRecord(sourceKey, module)
            } catch (_: Throwable) {
            }
        }
    }

    fun getSourceName(sourceKey: String?): String? {
        if (sourceKey == null) return null
        val sourceBean = apiConfig.getSource(sourceKey)
        return sourceBean?.name
    }

    /**
     * 获取指定源的 playerType，源不存在时返回 -1
     */
    fun getSourcePlayerType(sourceKey: String?): Int {
        if (sourceKey.isNullOrEmpty()) return -1
        return apiConfig.getSource(sourceKey)?.playerType ?: -1
    }

    /**
     * 切换集数排序方向
     */
    fun toggleSort() {
        val module = _vodInfo.value ?: return
        val flag = module.playFlag ?: return
        val map = module.seriesMap ?: return
        val list = map[flag]
        if (list == null || list.isEmpty()) return

        // 当前播放集数（原始索引）
        val oldIndex = module.playEpisodeIndex
        val total = list.size

        // 切换排序方向 + 翻转列表
        module.reverseSort = !module.reverseSort
        module.reverse()  // 翻转 seriesMap 中的列表

        // 计算翻转后的新扁平索引：total - 1 - oldIndex，并直接同步 playGroup/playIndex
        val newIndex = total - 1 - oldIndex
        module.playEpisodeIndex = newIndex
        module.playGroup = newIndex / max(module.playGroupCount, 1)
        module.playIndex = newIndex % max(module.playGroupCount, 1)
        module.saveCurrentEpisodeInfo()

        _selectedEpisode.value = newIndex
        _sortReversed.value = module.reverseSort
    }

    // ==================== 当前集信息 ====================

    /**
     * 更新当前选中集
     */
    fun updateSelectedEpisode(index: Int) {
        val module = _vodInfo.value ?: return
        module.playEpisodeIndex = index
        module.updatePlayPositionFromEpisodeIndex()
        _selectedEpisode.value = index
    }

    /**
     * 从 Room 历史记录同步最新播放集数到 _vodInfo。
     */
    fun syncEpisodeFromHistory() {
        val module = _vodInfo.value ?: return
        if (sourceKey.isEmpty() || vodId.isEmpty()) return

        launchIO {
                val historyInfo = roomDataManger.getVodInfo(sourceKey, vodId) ?: return@launchIO
                val newFlag = historyInfo.playFlag ?: return@launchIO
                val newIndex = historyInfo.playEpisodeIndex
                val flagChanged = newFlag != module.playFlag

                if (flagChanged || newIndex != module.playEpisodeIndex) {
                    module.playFlag = newFlag
                    module.playEpisodeIndex = newIndex
                    module.updatePlayPositionFromEpisodeIndex()
                    module.playGroupCount = historyInfo.playGroupCount
                    module.playEpisodeName = historyInfo.playEpisodeName
                    // 通知 UI 同步当前线路和集数选择
                    if (flagChanged) {
                        module.seriesFlags?.forEach { it.isSelected = it.name == newFlag }
                        _selectedFlag.value = newFlag
                    }
                    _selectedEpisode.value = newIndex
                }
        }
    }

    /**
     * 同步预览浮窗的集数选择到主 DetailFragment。
     * 当用户在预览 mini 播放器中切换线路/集数后，主页面需同步到相同集数。
     *
     * @param flag 预览中选中的线路名
     * @param episodeIndex 预览中选中的集数索引
     */
    fun syncPreviewEpisode(flag: String, episodeIndex: Int) {
        val module = _vodInfo.value ?: return
        // 同步线路
        if (module.playFlag != flag) {
            module.playFlag = flag
            module.seriesFlags?.forEach { it.isSelected = it.name == flag }
            _selectedFlag.value = flag
        }
        // 同步集数（此时 seriesMap[flag] 已指向预览所选线路）
        val map = module.seriesMap
        val list = map?.get(flag)
        if (episodeIndex != module.playEpisodeIndex
            && episodeIndex in 0 until (list?.size ?: 0)
        ) {
            module.playEpisodeIndex = episodeIndex
            module.updatePlayPositionFromEpisodeIndex()
            _selectedEpisode.value = episodeIndex
            // 不触发播放
        }
    }

    // ==================== 快速搜索 ====================

    /**
     * 快速搜索
     * - 并发控制：最多 QUICK_SEARCH_CONCURRENCY 个并发，通过 Semaphore 限制
     * - 单源超时：每个源 QUICK_SEARCH_TIMEOUT_MS 超时，超时则跳过
     * - 过滤重复：同源同 id 直接过滤
     *
     * @param title 搜索关键词
     */
    fun quickSearch(title: String) {
        val trimmed = title.trim()
        if (trimmed.isEmpty()) return

        // 取消上一次搜索
        quickSearchJob?.cancel()

        // 分词
        _quickWords.value = searchHelper.splitWords(trimmed)
        // 清空上一次结果
        _quickResults.value = emptyList()

        // 获取可搜索的源列表
        val searchSourceBeans = searchHelper.sourcesForSearch
        val allSourceBeans = ArrayList(apiConfig.sourceBeanList)
        val homeSourceBean = apiConfig.homeSourceBean
        allSourceBeans.remove(homeSourceBean)
        allSourceBeans.add(0, homeSourceBean)

        val sources = ArrayList<SourceBean>()
        for (sb in allSourceBeans) {
            if (!sb.isSearchable || !sb.isQuickSearch) continue
            if (searchSourceBeans != null && !searchSourceBeans.containsKey(sb.key)) continue
            sources.add(sb)
        }
        if (sources.isEmpty()) {
            toast("没有可搜索的站点")
            return
        }

        // 启动协程搜索：每个源一个 IO 协程，全部结束后返回
        quickSearchJob = viewModelScope.launch(handler) {
            coroutineScope {
                val jobs = sources.map { source ->
                    launch(Dispatchers.IO) {
                        // 获取信号量（控制并发数）
                        quickSearchSemaphore.withPermit {
                            // 单源超时：超时则按空结果处理
                            val result: List<Movie.Video> = withTimeoutOrNull(QUICK_SEARCH_TIMEOUT_MS) {
                                try {
                                    runInterruptible { searchFromSource(source, trimmed) }
                                } catch (_: Throwable) {
                                    emptyList()
                                }
                            } ?: emptyList()
                            // 过滤同源同 id 的结果（排除当前详情页自身）
                            val items = result.filter {
                                !(it.sourceKey == sourceKey && it.id == vodId)
                            }
                            if (items.isNotEmpty()) {
                                synchronized(quickResultLock) {
                                    val current = ArrayList(_quickResults.value)
                                    current.addAll(items)
                                    _quickResults.value = current
                                }
                            }
                        }
                    }
                }
                jobs.joinAll()
            }
        }
    }
    /**
     * 从指定源搜索，按 source type 选择搜索策略：
     * - type=3: Spider searchContent
     * - 其他: CMSApi search（CMS JSON API）
     */
    private fun searchFromSource(sourceBean: SourceBean, title: String): List<Movie.Video> {
        val key = sourceBean.key ?: return emptyList()
        if (sourceBean.type == 3) {
            // Spider 源
            val spider = apiConfig.getCSP(sourceBean)
            val json: String = spider.searchContent(title, false)
            return parseQuickSearchVideos(json, key)
        } else {
            // CMS API 源
            return cmsApi.search(sourceBean, title)
        }
    }

    /**
     * 解析 Spider 搜索结果 JSON
     */
    private fun parseQuickSearchVideos(json: String, sourceKey: String): List<Movie.Video> {
        if (json.isBlank()) return emptyList()
        try {
            val jsonObj = JSONObject(json)
            if (!jsonObj.has("list")) return emptyList()
            val array = jsonObj.getJSONArray("list")
            val items = ArrayList<Movie.Video>()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val item = Movie.Video()
                item.id = obj.optString("vod_id")
                item.name = obj.optString("vod_name")
                item.pic = obj.optString("vod_pic")
                item.note = obj.optString("vod_remarks")
                item.type = obj.optString("type_name")
                item.lang = obj.optString("vod_lang")
                item.area = obj.optString("vod_area")
                item.year = obj.optInt("vod_year", 0)
                item.sourceKey = sourceKey
                items.add(item)
            }
            return items
        } catch (_: Throwable) {
            return emptyList()
        }
    }

    // ==================== JSON 解析 ====================

    /**
     * 从 Spider 详情 JSON 响应解析第一条视频
     */
    private fun parseFirstVideo(json: String): Movie.Video? {
        try {
            val jsonObj = JSONObject(json)
            val array = jsonObj.optJSONArray("list") ?: return null
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i) ?: continue
                return parseVideoObject(obj)
            }
        } catch (_: Throwable) { }
        return null
    }

    /**
     * 解析单个 Video 对象（完整字段映射，含 vod_play_from/vod_play_url/vod_content/vod_director）
     */
    private fun parseVideoObject(obj: JSONObject): Movie.Video {
        val vod = Movie.Video()
        vod.tag = obj.optString("vod_tag")
        vod.last = obj.optString("vod_time")
        vod.id = obj.optString("vod_id")
        vod.tid = obj.optInt("type_id")
        vod.name = obj.optString("vod_name")
        vod.type = obj.optString("type_name")
        vod.pic = obj.optString("vod_pic")
        vod.lang = obj.optString("vod_lang")
        vod.area = obj.optString("vod_area")
        vod.year = obj.optString("vod_year").toIntOrNull() ?: 0
        vod.state = obj.optString("vod_state")
        vod.note = obj.optString("vod_remarks")
        vod.actor = obj.optString("vod_actor")
        vod.director = obj.optString("vod_director")
        vod.des = obj.optString("vod_content")
        vod.action = obj.optString("action")

        val playFrom = obj.optString("vod_play_from")
        val playUrl = obj.optString("vod_play_url")

        if (playFrom.isNotEmpty() && playUrl.isNotEmpty()) {
            val sources = playFrom.split("\$\$\$")
            val urls = playUrl.split("\$\$\$")
            val urlInfos = ArrayList<Movie.Video.UrlBean.UrlInfo>()
            for (i in urls.indices) {
                if (urls[i].isEmpty()) continue
                val urlInfo = Movie.Video.UrlBean.UrlInfo()
                urlInfo.flag = if (i < sources.size && sources[i].isNotEmpty()) sources[i] else "线路${i}"
                urlInfo.urls = urls[i]
                urlInfos.add(urlInfo)
            }
            val urlBean = Movie.Video.UrlBean()
            urlBean.infoList = urlInfos
            vod.urlBean = urlBean
        }
        cmsApi.fillBeanList(vod)
        return vod
    }

    /**
     * 获取可用的解析列表（JSON 序列化）
     */
    fun getParseListJson(): String? {
        val list = apiConfig.parseBeanList
        if (list.isEmpty()) return null
        val array = JSONArray()
        for (bean in list) {
            val obj = JSONObject()
            obj.put("name", bean.name ?: "")
            obj.put("url", bean.url ?: "")
            obj.put("ext", bean.ext ?: "")
            obj.put("type", bean.type)
            obj.put("isDefault", bean.isDefault)
            array.put(obj)
        }
        return array.toString()
    }
}
