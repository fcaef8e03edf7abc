/*
 * Reads the spider's defaultParse, returning null on any failure except cancellation, which is
 * rethrown.
 */
package unnamed

import java.util.concurrent.CancellationException

class DefaultParseCoroutine(
  private val repository: ParseRepository,
) {
  suspend fun run(): Any? = runCatching {
    repository.spider.defaultParse
  }
    .onFailure { if (it is CancellationException) throw it }
    .getOrNull()
}
