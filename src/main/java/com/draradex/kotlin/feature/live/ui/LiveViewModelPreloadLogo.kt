/*
 * Loads one channel logo, trying the fallback URL when the main load yields null, then caches the
 * bitmap or marks the EPG id as failed. The shared semaphore limits how many loads run at once.
 */
package com.draradex.kotlin.feature.live.ui

import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Semaphore
import kotlin.coroutines.coroutineContext
import unnamed.LogoImageLoader

internal suspend fun LiveViewModel.preloadChannelLogo(
    semaphore: Semaphore,
    logo: String,
    fallbackLogo: String?,
    epgid: String
) {
    semaphore.acquire()
    try {
        // Skips the load if the coroutine was cancelled while waiting for a permit.
        if (!coroutineContext.isActive) return
        val bitmap =
            LogoImageLoader.load(context, logo, 768) ?: fallbackLogo?.let {
                LogoImageLoader.load(context, it, 768)
            }
        if (bitmap != null) cacheLogo(epgid, bitmap) else markLogoFailed(epgid)
    } finally {
        semaphore.release()
    }
}
