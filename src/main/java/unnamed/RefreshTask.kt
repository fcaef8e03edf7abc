/*
 * Runs refreshAll and calls the callback afterwards, even when refreshAll throws.
 */
package unnamed

internal suspend fun usageProvider.refreshTask(onRefreshCompleted: () -> Unit) {
	try {
		refreshAll()
	}
	finally {
		onRefreshCompleted()
	}
}
