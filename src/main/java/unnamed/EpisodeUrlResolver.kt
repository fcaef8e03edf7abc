/*
 * Sorts an episode address by its scheme and returns a ProtocolResult for drive and Jianpian
 * addresses, holding either a URL with code 6 or an error message with code 3. Thunder download
 * tasks go to NetworkTaskResolver on the IO dispatcher. Sources of type 0 or 1 reject addresses
 * outside the listed schemes. Every other address, and an empty one, gives null.
 */
package unnamed

import com.draradex.kotlin.app.thunder.Jianpian
import com.draradex.kotlin.app.thunder.Thunder
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * 解析剧集地址，
 * 处理网盘、荐片、迅雷及其他协议。
 */
class EpisodeUrlResolver(
    private val episodeUrl: String,
    private val parseRepository: ParseRepository,
    private val sourceKey: String
) {
    /**
     * The checks run in order, so an address that matches an earlier prefix never reaches the
     * later checks.
     */
    suspend operator fun invoke(): Any? {
        if (episodeUrl.isNotEmpty()) {
            // 网盘 (网盘协议 tvbox-drive://)
            if (episodeUrl.startsWith("tvbox-drive://")) {
                val driveUrl = episodeUrl.substring(14)
                return if (driveUrl.isNotEmpty()) {
                    ProtocolResult(driveUrl, null, 6)
                } else {
                    ProtocolResult(null, parseRepository.context.getString(R.string.play_err_no_video_addr), 3)
                }
            }

            // 荐片 (tvbox-xg: 或 ftp 地址)
            if (episodeUrl.startsWith("tvbox-xg:") || (episodeUrl.startsWith("ftp://", ignoreCase = true) && episodeUrl.contains("gbl.114s"))) {
                // 9 is the length of "tvbox-xg:". A matching ftp address is decoded whole.
                val url = if (episodeUrl.startsWith("tvbox-xg:")) Jianpian.jpUrlDec(episodeUrl.substring(9)) else Jianpian.jpUrlDec(episodeUrl)
                // Only a decoded http(s) URL is playable. Any other result is used as the error
                // text, and an empty one falls back to the generic Jianpian message.
                return if (url.startsWith("http", ignoreCase = true)) {
                    ProtocolResult(url, null, 6)
                } else {
                    ProtocolResult(null, url.ifEmpty { parseRepository.context.getString(R.string.play_err_jianpian) }, 3)
                }
            }

            // 迅雷下载任务
            if (Thunder.isNetworkDownloadTask(episodeUrl)) {
                // The resolution runs on the IO dispatcher, and its result is returned unchanged.
                return withContext(Dispatchers.IO) {
                    NetworkTaskResolver(parseRepository, episodeUrl).invoke(this)
                }
            }

            // 检查源类型，获取失败时按 -1 处理
            val type = try {
                // Any failure to read the source gives -1, which is neither 0 nor 1, so the scheme
                // check below is skipped.
                parseRepository.sourceStore.getSource(sourceKey)?.type
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                -1
            }
            if (type == 0 || type == 1) {
                if (!episodeUrl.lowercase(Locale.ROOT).let { 
                    it.startsWith("http") || it.startsWith("magnet:") || it.startsWith("thunder://") ||
                    it.startsWith("ed2k:") || it.startsWith("ftp://") || it.startsWith("tvbox-drive://") ||
                    it.startsWith("tvbox-xg:") || it.startsWith("tvbox-torrent:") || it.startsWith("tvbox-oth:") ||
                    it.startsWith("proxy://") || it.startsWith("data:") || it.startsWith("clan://") ||
                    it.startsWith("smb://") || it.startsWith("nfs://") || it.startsWith("rtsp://") ||
                    it.startsWith("rtmp://") || it.startsWith("rtp://") || it.startsWith("udp://") ||
                    it.startsWith("blutv://") || it.startsWith("file://")
                }) {
                    return ProtocolResult(null, parseRepository.context.getString(R.string.play_err_video_addr), 3)
                }
            }
        }
        // Null means no special handling applied to this address.
        return null
    }
}
