/*
 * Fetches player content from the spider, yielding an empty string on any failure except
 * cancellation, and rewrites loopback addresses with port -1 to use the local proxy's port.
 */
package unnamed

import com.github.ralmelia.Proxy
import java.util.concurrent.CancellationException

class PlayerContentCoroutine(
  private val repository: ParseRepository,
  private val sourceKey: String,
  private val flag: String,
  private val id: String,
  private val vipFlags: List<String>,
) {
  suspend fun run(): String {
    val r = runCatching { repository.spider.playerContent(sourceKey, flag, id, vipFlags) }
      .onFailure { if (it is CancellationException) throw it }
      .getOrDefault("")
    // An unset proxy port (-1) is replaced with the running proxy's port
    return if (r.contains("127.0.0.1:-1") || r.contains("localhost:-1")) {
      // Read once; every match of either host gets this port.
      val port = Proxy.getPort()
      r.replace("127.0.0.1:-1", "127.0.0.1:$port")
        .replace("localhost:-1", "localhost:$port")
    } else {
      r
    }
  }
}
