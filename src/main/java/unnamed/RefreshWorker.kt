/*
 * Waits for the signal, then collects changes; buffer(-1) is conflated, keeping only the latest.
 */
package unnamed

import kotlinx.coroutines.flow.buffer

internal suspend fun RefreshController.refreshWorker() {
	refreshState.signal.await()
	val changes = state().changes.buffer(-1)

	changes.collect(RefreshCollector(0, this))
}
