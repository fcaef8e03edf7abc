/*
 * Holds one track's identifiers, display name, language and selection flag; trackId defaults to
 * INVALID_TRACK_ID's value.
 */
package com.draradex.kotlin.core.player

/**
 * 音轨信息
 */
data class TrackInfoBean(
    var trackId: Int = -1,
    var renderId: Int = 0,
    var trackGroupId: Int = 0,
    var name: String = "",
    var language: String = "",
    var selected: Boolean = false,
) {
    companion object {
        const val INVALID_TRACK_ID = -1
    }
}
