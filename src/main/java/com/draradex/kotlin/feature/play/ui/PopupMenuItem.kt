/*
 * Holds one popup entry's id, its title and whether it is checked.
 */
package com.draradex.kotlin.feature.play.ui

data class PopupMenuItem(val id: Int, val title: String, val selected: Boolean = false)
