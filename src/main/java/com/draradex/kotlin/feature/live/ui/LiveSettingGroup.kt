/*
 * Groups numbered setting items under a named, indexed group.
 */
package com.draradex.kotlin.feature.live.ui

data class LiveSettingGroup(
    val groupIndex: Int,
    val groupName: String,
    val items: MutableList<LiveSettingItem> = ArrayList<LiveSettingItem>()
)
