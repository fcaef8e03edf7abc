/*
 * Runs one update check for the owner. On an exception it logs the error and launches an
 * UpdateErrorNotice, using the exception message or a fallback string. In every case it then
 * resets checkState from 1 to 0 and cancels the watchdog.
 */
package unnamed

import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdateCheckJob(
    private val owner: VideoUpdateChecker,
    private val highConcurrency: Boolean,
    private val watchdog: Job
) {

    suspend fun run() {
        try {
            VideoUpdateChecker.runCheck(owner, highConcurrency)
        } catch (e: Exception) {
            LOG.e(e)
            val reason = e.message ?: owner.context.getString(R.string.unknown_error_fallback)
            val message = owner.context.getString(R.string.update_check_failed, reason)
            owner.scope.launch(block = UpdateErrorNotice(owner, message))
        } finally {
            owner.checkState.compareAndSet(1, 0)
            watchdog.cancel(null)
        }
    }
}
