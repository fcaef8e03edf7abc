package com.draradex.kotlin.core.data.entity

import java.io.Serializable

/**
 * 收藏实体
 */
data class VodCollect(
    var id: Int = 0,
    var vodId: String? = null,
    var updateTime: Long = 0L,
    var sourceKey: String? = null,
    var name: String? = null,
    var pic: String? = null,
    var apiUrl: String? = null
) : Serializable
