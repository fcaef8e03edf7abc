/*
 * A cleanup callback. When invoked with a throwable, which it ignores, it removes a pending
 * WebViewDestroyer from the handler, then pauses, stops and destroys the WebView held in the
 * shared ref before clearing the ref. Both mode branches run the same steps, so mode does not
 * change the outcome. Because the ref ends up null, a second invocation only repeats the handler
 * removal.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class WebViewDisposer implements Function1 {
    public final int mode;
    public final Handler handler;
    public final Runnable callback;
    /**
     * A mutable holder shared with other code; its element is the WebView being managed, or null
     * once it is disposed.
     */
    public final Ref.ObjectRef webViewRef;

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Ref.ObjectRef ref = this.webViewRef;
        Runnable destroyer = this.callback;
        Handler handler = this.handler;
        switch (mode) {
            case 0:
                Throwable th = (Throwable) obj;
                // The callback must be a WebViewDestroyer or this cast throws ClassCastException;
                // any pending posts of it are removed before the WebView is torn down.
                handler.removeCallbacks((WebViewDestroyer) destroyer);
                // ref.element is read again and null-checked before each of the three calls, so a
                // null ref simply skips them.
                WebView webView = (WebView) ref.element;
                if (webView != null) {
                    webView.onPause();
                }
                WebView webView2 = (WebView) ref.element;
                if (webView2 != null) {
                    webView2.stopLoading();
                }
                WebView webView3 = (WebView) ref.element;
                if (webView3 != null) {
                    webView3.destroy();
                }
                // Clearing the ref drops the reference, so later invocations skip all three
                // WebView calls.
                ref.element = null;
                break;
            default:
                Throwable th2 = (Throwable) obj;
                handler.removeCallbacks((WebViewDestroyer) destroyer);
                WebView webView4 = (WebView) ref.element;
                if (webView4 != null) {
                    webView4.onPause();
                }
                WebView webView5 = (WebView) ref.element;
                if (webView5 != null) {
                    webView5.stopLoading();
                }
                WebView webView6 = (WebView) ref.element;
                if (webView6 != null) {
                    webView6.destroy();
                }
                ref.element = null;
                break;
        }
        return unit;
    }

    /**
     * i picks the branch in invoke; both branches currently do the same work.
     */
    public WebViewDisposer(Handler handler, Runnable runnable, Ref.ObjectRef objectRef, int i) {
        this.mode = i;
        this.handler = handler;
        this.callback = runnable;
        this.webViewRef = objectRef;
    }
}
