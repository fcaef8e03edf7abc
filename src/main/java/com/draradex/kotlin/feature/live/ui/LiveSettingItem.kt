/*
 * One setting entry; selected is mutable so selection can change in place.
 */
package com.draradex.kotlin.feature.live.ui

data class LiveSettingItem(val itemIndex: Int, val itemName: String, var selected: Boolean = false)
