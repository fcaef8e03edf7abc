/*
 * After 60 seconds, resets a pending flush from 1 to 0 and launches a flush of a copy of the dirty
 * flags.
 */
package unnamed

import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun DirtyStateTracker.delayedFlush() {
	delay(60000L)
	if (pendingFlush.compareAndSet(1, 0)) {
		val hasDirtyData = dirtyFlags.values.any { it }
		val dirtyState = HashMap(dirtyFlags)
		scope.launch {
			flush(hasDirtyData, dirtyState)
		}
	}
}
