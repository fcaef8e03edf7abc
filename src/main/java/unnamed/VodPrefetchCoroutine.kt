/*
 * Runs one bounded prefetch check for a VOD item. A semaphore slot limits how many checks run at
 * once, and each check gets five seconds. A non-null result is cached under the item's key, and
 * progress is reported from a separately launched coroutine.
 */
package unnamed

import com.draradex.kotlin.core.common.bean.VodInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull

class VodPrefetchCoroutine(
    private val semaphore: Semaphore,
    private val vodInfo: VodInfo,
    private val newCache: ConcurrentHashMap<String, Boolean>,
    private val checker: VideoUpdateChecker,
    private val completed: AtomicInteger,
    private val total: Int
) {
    suspend operator fun invoke() {
        semaphore.acquire()
        try {
            // Joins source key and id with an underscore, e.g. source "a" and id "7" give "a_7".
            val cacheKey = "${vodInfo.sourceKey}_${vodInfo.id}"

            val result = withTimeoutOrNull(timeMillis = 5000L) {
                checker.VodPrefetchCheck(vodInfo)
            }
            // A timeout or a null result leaves the cache unchanged.
            result?.let { newCache[cacheKey] = it }

            // This count rises whether or not the check timed out, so current moves toward total,
            // e.g. 3 of 10.
            val current = completed.incrementAndGet()
            checker.scope.launch(block = unnamed.ProgressNotifier(checker, current, total))
        } finally {
            // Releasing in finally frees the slot even when the check throws or the coroutine is
            // cancelled.
            semaphore.release()
        }
    }
}
