/*
 * Repeats update checks while the job is active, spacing them by the configured interval in
 * minutes, counted from the stored last-check time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.UpdateCheckLoop(checker: VideoUpdateChecker) {
    while (this.coroutineContext.get(Job)?.isActive != false) {
        val interval = checker.preferences.getInt("update_check_interval", 0)
        // With an interval of 0, or when shouldCheck refuses, the loop checks the setting again
        // after a minute.
        if (interval == 0 || !checker.shouldCheck()) {
            delay(60_000)
            continue
        }
        val now = System.currentTimeMillis()
        val lastCheck = checker.preferences.getLong("update_check_last_time")
        val elapsed = now - lastCheck
        val intervalMs = interval * 60_000L
        if (elapsed >= intervalMs) {
            checker.checkUpdates(showNotification = false, bypassInFlightGuard = false)
            delay(intervalMs)
        } else {
            delay(intervalMs - elapsed)
        }
    }
}
