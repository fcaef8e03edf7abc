package com.draradex.kotlin.feature.search.ui

/**
 * 源筛选项
 */
data class SourceFilterItem(
    val key: String,
    val name: String,
    val hasResult: Boolean = false
)
