package com.draradex.kotlin.feature.search.ui

/**
 * 搜索页面 UI 状态
 */
sealed class SearchState {
    /** 空闲状态 */
    object Idle : SearchState()
    
    /** 加载中 */
    object Loading : SearchState()
    
    /** 搜索成功 */
    object Success : SearchState()
    
    /** 搜索成功但无结果 */
    object Empty : SearchState()
    
    /** 搜索失败 */
    data class Error(val msg: String) : SearchState()
}
