/*
 * Asks the parser whether a flag is present; cancellation is rethrown, while any other failure
 * yields false.
 */
package unnamed

import java.util.concurrent.CancellationException

internal suspend fun ParseRepository.hasFlag(flag: String): Boolean {
	val result = try {
		kotlin.Result.success(parser.containsFlag(flag))
	} catch (e: CancellationException) {
		throw e
	} catch (e: Throwable) {
		kotlin.Result.failure(e)
	}
	return result.getOrDefault(false)
}
