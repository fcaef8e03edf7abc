/*
 * Forwards parse results from the channel into backupPlayUrls, skipping empty URLs, HLS segments
 * and URLs whose normalized form backupSeenUrls.add rejects.
 */
package com.draradex.kotlin.feature.play.ui

import kotlinx.coroutines.channels.ReceiveChannel
import unnamed.ParseResult

internal suspend fun PlayViewModel.collectBackups(channel: ReceiveChannel<ParseResult>, gen: Int) {
    try {
        for (rx in channel) {
            // A newer collectGeneration means this collector is stale, so it stops.
            if (gen != collectGeneration) break
            if (rx.url.isNotEmpty() && !isHlsSegment(rx.url) && backupSeenUrls.add(normalizeVideoUrl(rx.url))) {
                backupPlayUrls.offer(rx)
            }
        }
    } finally {
        // Runs on break, close or cancellation, so backupCollecting is always reset.
        backupCollecting.set(false)
    }
}
