package com.draradex.kotlin.core.player.subtitle

import com.draradex.kotlin.core.player.subtitle.model.Subtitle

/**
 * Finds the cue shown at a play position. The list is in start order (as taken from a
 * TimedTextObject's captions), so a binary search finds the last cue starting at or before the
 * position; it is returned only while the position is before its end.
 */
internal object SubtitleFinder {

    fun find(position: Long, subtitles: List<Subtitle>?): Subtitle? {
        if (subtitles.isNullOrEmpty() || position < 0) return null
        var low = 0
        var high = subtitles.size - 1
        var candidate = -1
        while (low <= high) {
            val mid = (low + high) ushr 1
            if (subtitles[mid].start.mseconds <= position) {
                candidate = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        if (candidate < 0) return null
        // Overlapping cues: a later-starting cue may already be over while an earlier one still
        // runs, so the search walks back over the cues that started before the position.
        var i = candidate
        while (i >= 0) {
            val subtitle = subtitles[i]
            if (position < subtitle.end.mseconds) return subtitle
            i--
        }
        return null
    }
}
