package unnamed

import com.draradex.kotlin.app.thunder.Thunder
import com.xunlei.downloadlib.parameter.TorrentFileInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback of [Thunder.play] that resumes the waiting resolveProtocol call once: with the local
 * play address, or with the error a failed task reports. For a torrent the first file is started.
 */
class ThunderPlayCallback(
    private val continuation: CancellableContinuation<ProtocolResult?>
) : Thunder.ThunderCallback {

    override fun status(code: Int, info: String) {
        if (code == Thunder.STATUS_ERROR && continuation.isActive) {
            continuation.resume(ProtocolResult(null, info, 1))
        }
    }

    override fun list(files: List<TorrentFileInfo>) {
        val first = files.firstOrNull()
        if (first == null) {
            status(Thunder.STATUS_ERROR, "empty torrent")
            return
        }
        Thunder.startTorrentTask(first, this)
    }

    override fun play(url: String) {
        if (continuation.isActive) {
            continuation.resume(ProtocolResult(url, null, 4))
        }
    }
}
