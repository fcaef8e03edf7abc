/*
 * Force-loads the update and pairs the result, or an ErrorResult on any throwable, with true.
 */
package unnamed

internal suspend fun ResultWrappingCoroutine(self: DataUpdate) = (try {
    self.load(forceLoad = true)
} catch (error: Throwable) {
    ErrorResult(error, self.counter.provide())
}) to true
