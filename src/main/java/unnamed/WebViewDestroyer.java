/*
 * Tears down the WebView held in a shared Ref and then resumes a waiting coroutine. Both modes run
 * the same teardown: pause, stop loading, destroy, then clear the Ref. They differ only in the
 * value passed to resumeWith, which is Unit for mode 0 and null for any other mode.
 */
package unnamed;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CancellableContinuation;

public final class WebViewDestroyer implements Runnable {
    public final int mode;
    public final Ref.ObjectRef webViewHolder;
    public final CancellableContinuation continuation;

    public WebViewDestroyer(Ref.ObjectRef holder, CancellableContinuation call, int i) {
        this.mode = i;
        this.webViewHolder = holder;
        this.continuation = call;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // The Ref is read again before each call, and a call is skipped when it holds
                // null; a second run after the Ref is cleared only reaches the continuation check.
                WebView webView = (WebView) this.webViewHolder.element;
                if (webView != null) {
                    webView.onPause();
                }
                WebView webView2 = (WebView) this.webViewHolder.element;
                if (webView2 != null) {
                    webView2.stopLoading();
                }
                WebView webView3 = (WebView) this.webViewHolder.element;
                if (webView3 != null) {
                    webView3.destroy();
                }
                // Clearing the Ref drops the holder's reference to the destroyed WebView.
                this.webViewHolder.element = null;
                // resumeWith is called only while the continuation is still active, so one that
                // has completed or been cancelled is left alone.
                if (this.continuation.isActive()) {
                    this.continuation.resumeWith(Unit.INSTANCE);
                    return;
                }
                return;
            default:
                WebView webView4 = (WebView) this.webViewHolder.element;
                if (webView4 != null) {
                    webView4.onPause();
                }
                WebView webView5 = (WebView) this.webViewHolder.element;
                if (webView5 != null) {
                    webView5.stopLoading();
                }
                WebView webView6 = (WebView) this.webViewHolder.element;
                if (webView6 != null) {
                    webView6.destroy();
                }
                this.webViewHolder.element = null;
                if (this.continuation.isActive()) {
                    this.continuation.resumeWith(null);
                    return;
                }
                return;
        }
    }
}
