/*
 * Holds the collects saved for the current API source in a state flow, newest update first, plus a
 * delete-mode flag the screen toggles. Init loads the list once and then listens on the app event
 * bus, reloading whenever a RefreshEvent of type 4 arrives. Deleting one item or clearing all runs
 * on the IO launcher and posts type 4 afterwards, so other listeners of collect changes refresh
 * too.
 */
package com.draradex.kotlin.feature.collect.ui

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.draradex.kotlin.core.data.entity.VodCollect
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AppEvents
import unnamed.ErrorToastViewModel
import unnamed.RefreshEvent
import unnamed.VodRepository

/**
 * 收藏ViewModel
 * 收藏列表管理 + 删除
 */
class CollectViewModel(
    private val context: Context,
    private val roomDataManger: VodRepository,
    dependencies: SavedStateHandle
) : ErrorToastViewModel() {

    private val _collectList = MutableStateFlow<List<VodCollect>>(emptyList())
    val collectList: StateFlow<List<VodCollect>> = _collectList.asStateFlow()

    private val _deleteMode = MutableStateFlow(false)
    val deleteMode: StateFlow<Boolean> = _deleteMode.asStateFlow()

    /**
     * The first load does not wait for an event; the subscription only covers later changes.
     */
    init { loadCollects(); subscribeRefresh() }

    /** 监听收藏变更事件, 刷新收藏列表 */
    private fun subscribeRefresh() {
        launchIO {
            AppEvents.bus.flow.collect { ev ->
                // 类型 4 为收藏变更
                if (ev is RefreshEvent && ev.type == 4) {
                    loadCollects()
                }
            }
        }
    }

    fun loadCollects() {
        launchIO {
            // Any failure, including reading apiUrl, gives an empty list instead of an error.
            val list = try {
                val api = roomDataManger.apiUrl
                roomDataManger.vodCollectDao.getAllByApi(api)
            } catch (e: Throwable) { emptyList() }
            // For update times 100, 300, 200 the list becomes 300, 200, 100.
            _collectList.value = list.sortedByDescending { it.updateTime }
        }
    }

    fun toggleDeleteMode() { _deleteMode.value = !_deleteMode.value }

    /** 删除单个收藏 */
    fun deleteCollect(id: Int) {
        launchIO {
            try { roomDataManger.vodCollectDao.delete(id) } catch (e: Throwable) { }
            loadCollects()
            AppEvents.bus.post(RefreshEvent(4))
        }
    }

    /** 清空收藏 */
    fun clearAll() {
        launchIO {
            try { roomDataManger.vodCollectDao.deleteAll() } catch (e: Throwable) { }
            _collectList.value = emptyList()
            AppEvents.bus.post(RefreshEvent(4))
            toast(context.getString(R.string.toast_collect_cleared))
        }
    }
}
