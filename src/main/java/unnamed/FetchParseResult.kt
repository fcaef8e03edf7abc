/*
 * Runs parseFirstValid over the beans with a 15000 ms limit, returning null for an empty bean list
 * or when the limit expires; other exceptions propagate.
 */
package unnamed

import com.draradex.kotlin.core.common.bean.ParseBean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun fetchParseResult(
    jsonBeans: List<ParseBean>,
    repo: ParseRepository,
    videoUrl: String
): ParseResult? {
    if (jsonBeans.isEmpty()) return null
    return try {
        withTimeout(15000L) {
            parseFirstValid(jsonBeans, repo, videoUrl)
        }
    } catch (_: TimeoutCancellationException) {
        null
    }
}
