package com.draradex.kotlin.feature.search.ui

/**
 * 搜索进度信息
 */
data class SearchProgress(
    val total: Int = 0,
    val finished: Int = 0,
    val resultCount: Int = 0,
    val sorting: Boolean = false
)
