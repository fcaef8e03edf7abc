package com.draradex.kotlin.core.data.entity

import java.io.Serializable

/**
 * 观看记录实体
 */
data class VodRecord(
    var id: Int = 0,
    var vodId: String? = null,
    var updateTime: Long = 0L,
    var sourceKey: String? = null,
    var dataJson: String? = null,
    var apiUrl: String? = null
) : Serializable
