/*
 * Holds the recent play history as a StateFlow, loaded from VodRepository in a launchIO coroutine,
 * with items that VideoUpdateChecker marks as updated moved to the front. At construction it
 * registers a listener on the shared checker that clears the checking flag and reloads the list
 * when a check completes; onCleared removes that listener. The list is also reloaded on
 * RefreshEvent type 3 from AppEvents, which clearAll itself emits. Deleting a single entry updates
 * the repository, the episode caches, the checker state and then the in-memory list, and leaves
 * delete mode once the list is empty.
 */
package com.draradex.kotlin.feature.history.ui

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AppEvents
import unnamed.EpisodeCacheCleaner
import unnamed.ErrorToastViewModel
import unnamed.RefreshEvent
import unnamed.UpdateCheckListener
import unnamed.VideoUpdateChecker
import unnamed.VodRepository

/**
 * 播放历史 ViewModel
 * 数据来源：VideoRepository + VideoUpdateChecker
 */
class HistoryViewModel(
    private val context: Context,
    private val roomDataManger: VodRepository,
    private val cacheManager: EpisodeCacheCleaner,
    private val videoUpdateChecker: VideoUpdateChecker,
    dependencies: SavedStateHandle
) : ErrorToastViewModel() {

    private companion object {
        /**
         * Passed as the limit to getRecentProgress on every load.
         */
        const val HISTORY_LIMIT = 100
    }

    /** 历史剧集列表 */
    private val _historyList = MutableStateFlow<List<VodInfo>>(emptyList())
    val historyList: StateFlow<List<VodInfo>> = _historyList.asStateFlow()

    /** 是否处于删除模式 */
    private val _deleteMode = MutableStateFlow(false)
    val deleteMode: StateFlow<Boolean> = _deleteMode.asStateFlow()

    /** 是否正在检查更新 */
    private val _checking = MutableStateFlow(videoUpdateChecker.isChecking())
    val checking: StateFlow<Boolean> = _checking.asStateFlow()

    /** 检查完成监听器，刷新列表 */
    private val checkListener = object : UpdateCheckListener {
        // Both arguments are ignored; loadHistory asks the checker again for each item through
        // hasUpdate.
        override fun onCheckComplete(hasUpdate: Boolean, results: Map<String, Boolean>) {
            _checking.value = false
            // 检查完成后刷新列表，将更新的视频排到前面
            loadHistory()
        }

        override fun onCheckError(message: String) {
            _checking.value = false
        }

        override fun onCheckProgress(current: Int, total: Int) { }
    }

    init {
        // 注册检查完成监听器（避免重复注册）
        if (!videoUpdateChecker.listeners.contains(checkListener)) {
            videoUpdateChecker.listeners.add(checkListener)
        }

        // _checking 以 Checker 实际状态为准
        _checking.value = videoUpdateChecker.isChecking()
        loadHistory()
        subscribeRefresh()
    }

    private fun subscribeRefresh() {
        launchIO {
            AppEvents.events.collect { event ->
                // 3：历史记录刷新事件
                if (event is RefreshEvent && event.type == 3) {
                    loadHistory()
                }
            }
        }
    }

    /**
     * 加载播放历史（一次性查询）
     * 查询失败时显示空列表
     *
     * 排序规则：有更新的视频优先，其余保持查询结果的顺序
     */
    fun loadHistory() {
        launchIO {
            // Any exception from the repository becomes an empty list, so a failed query clears
            // the visible history.
            val history = runCatching {
                roomDataManger.getRecentProgress(HISTORY_LIMIT)
            }.getOrDefault(emptyList())

            // 为每个视频填充保存的备注（如果有）
            history.forEach { vodInfo ->
                if (!vodInfo.playNote.isNullOrEmpty()) {
                    // Writes into the objects the repository returned, so the note shown is the
                    // saved playNote whenever one exists.
                    vodInfo.note = vodInfo.playNote
                }
            }

            // 排序：有更新的优先
            val sortedHistory = history.sortedWith { a, b ->
                val aHasUpdate = videoUpdateChecker.hasUpdate(a.sourceKey, a.id)
                if (aHasUpdate != videoUpdateChecker.hasUpdate(b.sourceKey, b.id)) {
                    if (aHasUpdate) -1 else 1
                } else {
                    0
                }
            }

            _historyList.value = sortedHistory
        }
    }

    /**
     * 删除单条记录
     * 同时删除该剧集已缓存的视频文件（如果有）
     */
    fun deleteHistory(vodInfo: VodInfo, position: Int) {
        launchIO {
            // 删除历史记录（非关键，容错）
            runCatching {
                // A null sourceKey is passed here as an empty string, while the cache call below
                // uses getSourceKey().
                roomDataManger.removeProgress(vodInfo.sourceKey ?: "", vodInfo)
            }
            // 删除该剧集已缓存的视频文件（非关键，容错）
            runCatching {
                cacheManager.deleteEpisodeCaches(vodInfo.getSourceKey(), vodInfo)
            }
            // 清除该剧集的更新状态
            videoUpdateChecker.clearUpdate(vodInfo.sourceKey, vodInfo.id)
            val currentList = _historyList.value.toMutableList()
            // 优先按位置删除，位置无效或不匹配时按 id 和 sourceKey 删除
            if (position in currentList.indices && currentList[position].id == vodInfo.id) {
                currentList.removeAt(position)
            } else {
                currentList.removeAll { it.id == vodInfo.id && it.sourceKey == vodInfo.sourceKey }
            }
            _historyList.value = currentList
            // 退出删除模式
            if (currentList.isEmpty() && _deleteMode.value) {
                _deleteMode.value = false
            }
        }
    }

    /**
     * 检查短剧是否有更新
     */
    fun hasVideoUpdate(vodInfo: VodInfo): Boolean {
        return videoUpdateChecker.hasUpdate(vodInfo.sourceKey, vodInfo.id)
    }

    /**
     * 清空所有记录 + 清空更新缓存（本地文件保留）
     */
    fun clearAll() {
        launchIO {
            // On failure the message is shown and the coroutine returns, leaving the list, update
            // flags and delete mode unchanged.
            runCatching { roomDataManger.clearAllProgress() }.onFailure { e ->
                toast(e.message ?: e.toString())
                return@launchIO
            }
            runCatching { videoUpdateChecker.clearUpdates() }
            _historyList.value = emptyList()
            _deleteMode.value = false
            // 发送历史记录刷新事件
            AppEvents.mutableEvents.tryEmit(RefreshEvent(3))
            toast(context.getString(R.string.toast_history_cleared))
        }
    }

    /**
     * 手动检查更新
     */
    fun checkUpdate() {
        // Uses the UI flag, which can lag behind the checker; the checker's own result below is
        // the second guard.
        if (_checking.value) {
            toast(context.getString(R.string.toast_checking))
            return
        }
        launchIO {
            val notified = videoUpdateChecker.checkUpdates(
                showNotification = true,
                bypassInFlightGuard = true
            )
            // A false result shows the same toast and leaves the checking flag unchanged.
            if (!notified) {
                toast(context.getString(R.string.toast_checking))
                return@launchIO
            }

            // 显式设置 UI 状态为检查中
            _checking.value = true

            // 短暂等待后以 Checker 实际状态为准
            delay(200)
            // If the check already finished within the 200 ms, the listener has reset the flag and
            // this reads false again.
            _checking.value = videoUpdateChecker.isChecking()
        }
    }

    /**
     * 进入/退出删除模式
     */
    fun toggleDeleteMode() {
        _deleteMode.value = !_deleteMode.value
    }

    override fun onCleared() {
        // 注销检查完成监听器
        videoUpdateChecker.listeners.remove(checkListener)
        super.onCleared()
    }
}
