/*
 * Awaits one backup item, giving null instead of throwing once the channel closes.
 */
package com.draradex.kotlin.feature.play.ui

import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun <T> PlayViewModel.loadAndResolveBackup(backupChannel: ReceiveChannel<T>): T? {
    return backupChannel.receiveCatching().getOrNull()
}
