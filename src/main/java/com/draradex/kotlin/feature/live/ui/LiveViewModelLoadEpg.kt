/*
 * Loads the programme guide for a channel and date into the EPG list, but only while that channel
 * is still current. The EPG name is the saved id when it is non-empty, else the channel name. An
 * empty URL or a failed request clears the list instead.
 */
package com.draradex.kotlin.feature.live.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.EpgDataLoader

internal suspend fun LiveViewModel.loadEpgFor(
    channelName: String,
    epgUrl: String,
    requestDate: Date
) {
    val savedId = EpgDataLoader.getEpgId(channelName)
    val epgName = savedId?.takeIf(String::isNotEmpty) ?: channelName
    // Whether the channel was the current one when loading started
    val isCurrent = _currentChannel.value?.channelName == channelName
    if (epgUrl.isEmpty()) {
        if (isCurrent) {
            _epgList.value = emptyList()
        }
        return
    }
    val dateText = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(requestDate)
    runCatching {
        val epgList = requestEpg(epgUrl, epgName, channelName, dateText, requestDate)
        // Checked again after the suspending request, since the current channel may have changed
        // while it ran.
        if (_currentChannel.value?.channelName == channelName) {
            _epgList.value = epgList
        }
    }.onFailure {
        if (_currentChannel.value?.channelName == channelName) {
            _epgList.value = emptyList()
        }
    }
}
