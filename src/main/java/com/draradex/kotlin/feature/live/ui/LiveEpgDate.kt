/*
 * Holds one selectable EPG day: its position, display text and date.
 */
package com.draradex.kotlin.feature.live.ui

import java.util.Date

data class LiveEpgDate(val index: Int, val datePresented: String, val dateParamVal: Date)
