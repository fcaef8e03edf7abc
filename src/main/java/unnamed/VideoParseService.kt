package unnamed

import com.draradex.kotlin.core.common.bean.ParseBean
import kotlinx.coroutines.Job

/**
 * Turning an episode address into a playable address: special protocols, the site's
 * playerContent, and the parsers (JSON, WebView sniffing, SuperParse). Implemented by
 * [ParseRepository].
 */
interface VideoParseService {
    /** The job of the protocol resolution running now; cancelled when playback stops. */
    var protocolJob: Job?

    /** Drive, Jianpian and download-task addresses; null when [url] is none of them. */
    suspend fun resolveProtocol(url: String, sourceKey: String): ProtocolResult?

    /** The site's play reply (JSON text) for an episode id; "" on failure. */
    suspend fun parseVod(sourceKey: String, flag: String, id: String, vipFlags: List<String>): String

    /** Whether episodes of this play flag need a parser. */
    suspend fun isParseFlag(flag: String): Boolean

    /** The parser to use when none is chosen. */
    suspend fun loadDefaultParse(): ParseBean?

    /** Resolves [url] with [parseBean]; the other parsers keep sending backups. */
    suspend fun parse(parseBean: ParseBean, url: String, flag: String): ParseOutcome

    /** The danmaku text at an address or file; null on failure. */
    suspend fun readDanmu(url: String): String?
}
