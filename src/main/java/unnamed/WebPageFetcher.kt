/*
 * Loads a page in a hidden WebView whose sniffing client sends found videos to a channel. The call
 * suspends until a timeout, an error or cancellation ends it. The WebView and the set of added
 * URLs are built per call. The timeout and cancellation paths both tear down the WebView and clear
 * the shared reference. The client also holds the continuation, so every resume here is guarded by
 * isActive.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.suspendCancellableCoroutine

class WebPageFetcher(
    private val repository: ParseRepository,
    private val proxyUrl: String,
    private val jxNameMap: Map<String, String>,
    private val channel: SendChannel<SniffedVideo>
) {
    suspend fun fetch() = suspendCancellableCoroutine<Unit> { cont ->
        val handler = Handler(Looper.getMainLooper())

        // Shared with the timeout and cancellation handlers so they can release the WebView
        var webView: WebView? = null

        // A concurrent set is used because the client reads and adds to it from its callbacks.
        val addedUrls = ConcurrentHashMap.newKeySet<String>()

        // Runs on the main looper once the sniffing time is up
        val timeoutRunnable = Runnable {
            webView?.apply {
                stopLoading()
                destroy()
            }
            webView = null
            // The continuation may already have been resumed or cancelled, and resuming it twice
            // would throw.
            if (cont.isActive) {
                cont.resume(Unit)
            }
        }

        try {
            webView = WebView(repository.context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.mediaPlaybackRequiresUserGesture = false
                settings.userAgentString =
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                settings.blockNetworkImage = true

                webViewClient = VideoSniffWebViewClient(
                    repository,
                    proxyUrl,
                    addedUrls,
                    handler,
                    cont,
                    jxNameMap,
                    { video: SniffedVideo -> channel.trySend(video) }
                )

                loadUrl(proxyUrl)
            }

            // The timeout is 15000 ms, which is 15 seconds, run on the main looper.
            handler.postDelayed(timeoutRunnable, 15000L)
            cont.invokeOnCancellation {
                    handler.removeCallbacks(timeoutRunnable)
                    // Teardown is posted to the main looper, where the timeout also runs, because
                    // the cancellation handler may be called on another thread.
                    handler.post {
                        webView?.apply {
                            loadUrl("about:blank")
                            stopLoading()
                            onPause()
                            removeAllViews()
                            destroy()
                        }
                        webView = null
                    }
                }
        } catch (e: Throwable) {
            // If building or loading the WebView throws, the call ends normally with nothing sent
            // instead of failing.
            handler.removeCallbacks(timeoutRunnable)
            if (cont.isActive) {
                cont.resume(Unit)
            }
        }

    }
}
