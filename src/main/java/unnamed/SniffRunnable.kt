package unnamed

import android.webkit.WebView
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Reports a video VideoSniffWebViewClient caught, on the main thread. Two kinds, by constructor:
 * - many results (the SuperParse page): each video goes to onResult, named after the parser
 *   whose host matches the request's Referer/Origin in jxNameMap, while the fetch is still going;
 * - one result (a single parser page): the WebView is torn down and the waiting sniff resumes with
 *   (url, headers, page address).
 */
class SniffRunnable private constructor(
    private val mode: Int,
    private val cont: CancellableContinuation<*>,
    private val extraHeaders: Map<*, *>,
    private val repository: ParseRepository,
    private val playHeaders: Map<*, *>,
    private val url: String,
    private val onResult: Function1<SniffedVideo, *>?,
    private val webViewRef: Ref.ObjectRef<*>?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    constructor(
        cont: CancellableContinuation<*>,
        jxNameMap: Map<*, *>,
        repository: ParseRepository,
        playHeaders: Map<*, *>,
        url: String,
        onResult: Function1<*, *>
    ) : this(0, cont, jxNameMap, repository, playHeaders, url, onResult as Function1<SniffedVideo, *>, null)

    constructor(
        webViewRef: Ref.ObjectRef<*>,
        userHeaders: Map<*, *>,
        repository: ParseRepository,
        playHeaders: Map<*, *>,
        url: String,
        cont: CancellableContinuation<*>
    ) : this(1, cont, userHeaders, repository, playHeaders, url, null, webViewRef)

    override fun run() {
        if (!cont.isActive) return
        val headers = HashMap<String, String>()
        for ((key, value) in playHeaders) {
            if (key != null && value != null) headers[key.toString()] = value.toString()
        }
        if (mode == 0) {
            val names = HashMap<String, String>()
            for ((key, value) in extraHeaders) {
                if (key != null && value != null) names[key.toString()] = value.toString()
            }
            val name = repository.pickHeaderByHost(headers, url, names) ?: ""
            onResult?.invoke(SniffedVideo(url, headers, name))
            return
        }
        // Headers the caller asked for fill in what the page's request did not set.
        for ((key, value) in extraHeaders) {
            if (key == null || value == null) continue
            if (headers.keys.none { it.equals(key.toString(), true) }) headers[key.toString()] = value.toString()
        }
        val webView = webViewRef?.element as? WebView
        val page = webView?.url ?: ""
        webView?.apply {
            onPause()
            stopLoading()
            destroy()
        }
        @Suppress("UNCHECKED_CAST")
        (webViewRef as Ref.ObjectRef<Any?>).element = null
        @Suppress("UNCHECKED_CAST")
        (cont as CancellableContinuation<Triple<String, Map<String, String>, String>?>).resume(Triple(url, headers, page))
    }
}
