/*
 * Collects the flow's values into a RefreshCollector built with 2 and the target.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

internal suspend fun StateFlow<Float>.collectDurationScale(updates: DurationScaleTarget) {
	collect(RefreshCollector(2, updates))
}
