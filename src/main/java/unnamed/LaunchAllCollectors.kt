/*
 * Launches three coroutines for the swipe controller and returns only the last one's Job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchAllCollectors(swipe: SwipeRefreshController): Job {
    launch { InitialValueSetter(swipe) }
    launch { observeMoveEvents(swipe) }
    return launch { observeProgress(swipe) }
}
