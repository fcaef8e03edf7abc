/*
 * Suspending lambda that passes the current and total counts to every listener of the checker, in
 * iteration order.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ProgressNotifier(
    private val checker: VideoUpdateChecker,
    private val current: Int,
    private val total: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in checker.listeners) {
            listener.onCheckProgress(current, total)
        }
    }
}
