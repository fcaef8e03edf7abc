/*
 * Launches one IO coroutine per task triple of EPG id, logo and fallback logo in the given scope,
 * and all of them share one semaphore that caps concurrent loads.
 */
package com.draradex.kotlin.feature.live.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal fun LiveViewModel.preloadLogos(
    scope: CoroutineScope,
    tasks: ArrayList<Triple<String, String, String?>>,
    semaphore: Semaphore
) {
    tasks.forEach { (epgid, logo, fallbackLogo) ->
        scope.launch(Dispatchers.IO) { preloadChannelLogo(semaphore, logo, fallbackLogo, epgid) }
    }
}
