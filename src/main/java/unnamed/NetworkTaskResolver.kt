package unnamed

import com.draradex.kotlin.app.thunder.Thunder
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves a download-task address (magnet, thunder, ed2k, torrent) by playing it through the
 * Thunder engine.
 */
class NetworkTaskResolver(
    private val repository: ParseRepository,
    private val url: String,
) {
    suspend fun invoke(scope: CoroutineScope): ProtocolResult? = Thunder.play(url, repository)
}
