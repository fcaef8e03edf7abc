package unnamed

import android.webkit.WebView
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Posted to the main thread by [VideoSniffWebViewClient] when a request of the page looks like a
 * video. Two uses, picked by constructor:
 * - several parsers at once (SuperParse): the video is handed to [onVideo] with the name of the
 *   parser whose page asked for it, while [continuation] is still waiting;
 * - one parser: the WebView in [webViewRef] is destroyed and [continuation] resumed with
 *   (address, headers, page that loaded it).
 */
class SniffRunnable private constructor(
    private val continuation: CancellableContinuation<*>,
    private val extra: Map<*, *>?,
    private val repository: ParseRepository,
    private val requestHeaders: Map<*, *>?,
    private val url: String,
    private val onVideo: ((SniffedVideo) -> Unit)?,
    private val webViewRef: Ref.ObjectRef<Any?>?,
) : Runnable {

    /** Several parsers: [parseNames] maps a parser's address to its name. */
    constructor(
        continuation: CancellableContinuation<*>,
        parseNames: Map<*, *>?,
        repository: ParseRepository,
        requestHeaders: Map<*, *>?,
        url: String,
        onVideo: (SniffedVideo) -> Unit,
    ) : this(continuation, parseNames, repository, requestHeaders, url, onVideo, null)

    /** One parser: [defaultHeaders] are the parser's own play headers. */
    constructor(
        webViewRef: Ref.ObjectRef<Any?>,
        defaultHeaders: Map<*, *>?,
        repository: ParseRepository,
        requestHeaders: Map<*, *>?,
        url: String,
        continuation: CancellableContinuation<*>,
    ) : this(continuation, defaultHeaders, repository, requestHeaders, url, null, webViewRef)

    private fun headersOf(map: Map<*, *>?): HashMap<String, String> {
        val result = HashMap<String, String>()
        map?.forEach { (key, value) -> if (key != null && value != null) result[key.toString()] = value.toString() }
        return result
    }

    override fun run() {
        if (!continuation.isActive) return
        val headers = headersOf(requestHeaders)
        val callback = onVideo
        if (callback != null) {
            val names = headersOf(extra)
            val name = repository.pickHeaderByHost(headers, url, names) ?: ""
            callback(SniffedVideo(url, headers, name))
            return
        }
        // One parser: the first video ends the sniffing.
        (webViewRef?.element as? WebView)?.let { webView ->
            runCatching {
                webView.stopLoading()
                webView.destroy()
            }
        }
        webViewRef?.element = null
        // The parser's configured headers win over the ones the page sent.
        headers.putAll(headersOf(extra))
        val page = headers.entries.firstOrNull { it.key.equals("referer", true) }?.value ?: ""
        @Suppress("UNCHECKED_CAST")
        (continuation as CancellableContinuation<Triple<String, Map<String, String>, String>?>)
            .resume(Triple(url, headers, page))
    }
}
