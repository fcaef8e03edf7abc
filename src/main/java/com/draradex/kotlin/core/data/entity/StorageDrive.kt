package com.draradex.kotlin.core.data.entity

/**
 * 存储驱动实体
 */
data class StorageDrive(
    var id: Int = 0,
    var name: String? = null,
    var type: Int = 0,
    var configJson: String? = null
)
