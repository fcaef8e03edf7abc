/*
 * Holds one search keyword with its id, plus a shared t_search constant.
 */
package com.draradex.kotlin.core.data.entity

/**
 * 搜索历史实体
 */
data class SearchHistory(
    var id: Int = 0,
    var searchKeyWords: String? = null
) {
    companion object {
        const val TABLE_NAME = "t_search"
    }
}
