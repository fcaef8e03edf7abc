/*
 * Watches the requests a WebView makes while loading a page and picks out those that look like
 * playable video. Each find goes to a SniffRunnable posted on the handler, and the WebView gets an
 * empty response for it. At the start and finish of every page a script is injected that mutes all
 * video and audio elements, frames included, and keeps muting them every 500 ms. Mode 0, from the
 * first constructor, reports each site key once and skips stream segments; mode 1 cancels the
 * pending destroyer before reporting, and reports every match.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draradex.kotlin.core.common.util.DefaultConfig;
import com.draradex.kotlin.core.spider.VideoParseRuler;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CancellableContinuation;

public final class VideoSniffWebViewClient extends WebViewClient {
    // 0: de-duplicates sniffed hosts; 1: cancels the pending destroyer once a video is found
    public final int mode;
    public final ParseRepository spider;
    public final String sourceKey;
    public final Handler handler;
    /**
     * Holds the concurrent set of seen keys in mode 0 and the destroyer Runnable in mode 1; the
     * casts in shouldInterceptRequest rely on mode matching the constructor used.
     */
    public final Object seenUrls;
    /**
     * Holds the result callback in mode 0 and the result holder reference in mode 1.
     */
    public final Object callback;
    public final Map headers;
    public final CancellableContinuation listener;

    /**
     * Mode 0: seenUrls has to be shared across calls, because adding to it is what stops a site
     * from being reported twice.
     */
    public VideoSniffWebViewClient(ParseRepository spider, String sourceKey, ConcurrentHashMap.KeySetView seenUrls, Handler handler, CancellableContinuation listener, Map headers, Function1<? super SniffedVideo, Unit> callback) {
        this.mode = 0;
        this.spider = spider;
        this.sourceKey = sourceKey;
        this.seenUrls = seenUrls;
        this.handler = handler;
        this.listener = listener;
        this.headers = headers;
        this.callback = callback;
    }

    /**
     * Mode 1: removeCallbacks on this handler cancels the destroyer only if it was posted to the
     * same handler.
     */
    public VideoSniffWebViewClient(ParseRepository spider, String sourceKey, Handler handler, Runnable destroyer, Ref.ObjectRef resultHolder, Map headers, CancellableContinuation listener) {
        this.mode = 1;
        this.spider = spider;
        this.sourceKey = sourceKey;
        this.handler = handler;
        this.seenUrls = destroyer;
        this.callback = resultHolder;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (mode == 0) {
            webView.getClass();
            super.onPageStarted(webView, str, bitmap);
            spider.getClass();
            // The script mutes every video and audio element now, mutes any element that starts
            // playing through a capturing play listener, and repeats the sweep over the document
            // and its frames every 500 ms; errors inside it are caught so that one bad frame does
            // not stop the rest.
            String str2 = "(function(){function muteAll(doc){var a=doc.querySelectorAll('video,audio');for(var i=0;i<a.length;i++){try{a[i].muted=true;}catch(err){}}}document.addEventListener('play',function(e){try{var t=e.target;if(t){t.muted=true;}}catch(err){}},true);muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}setInterval(function(){muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}},500);})();";
            try {
                // Any throwable from injection is swallowed, so the page goes on loading unmuted
                // instead of failing.
                webView.evaluateJavascript(str2, null);
                return;
            } catch (Throwable th) {
                return;
            }
        }
        webView.getClass();
        super.onPageStarted(webView, str, bitmap);
        String str3 = "(function(){function muteAll(doc){var a=doc.querySelectorAll('video,audio');for(var i=0;i<a.length;i++){try{a[i].muted=true;}catch(err){}}}document.addEventListener('play',function(e){try{var t=e.target;if(t){t.muted=true;}}catch(err){}},true);muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}setInterval(function(){muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}},500);})();";
        try {
            webView.evaluateJavascript(str3, null);
        } catch (Throwable th2) {
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        if (mode == 0) {
            webView.getClass();
            super.onPageFinished(webView, str);
            spider.getClass();
            // Injecting again on finish also covers elements added while the page loaded; each
            // injection adds one more listener and one more interval.
            String str2 = "(function(){function muteAll(doc){var a=doc.querySelectorAll('video,audio');for(var i=0;i<a.length;i++){try{a[i].muted=true;}catch(err){}}}document.addEventListener('play',function(e){try{var t=e.target;if(t){t.muted=true;}}catch(err){}},true);muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}setInterval(function(){muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}},500);})();";
            try {
                webView.evaluateJavascript(str2, null);
                return;
            } catch (Throwable th) {
                return;
            }
        }
        webView.getClass();
        super.onPageFinished(webView, str);
        String str3 = "(function(){function muteAll(doc){var a=doc.querySelectorAll('video,audio');for(var i=0;i<a.length;i++){try{a[i].muted=true;}catch(err){}}}document.addEventListener('play',function(e){try{var t=e.target;if(t){t.muted=true;}}catch(err){}},true);muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}setInterval(function(){muteAll(document);try{for(var f=0;f<document.frames.length;f++){muteAll(document.frames[f].document);}}catch(err){}},500);})();";
        try {
            webView.evaluateJavascript(str3, null);
        } catch (Throwable th2) {
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.mode == 0) {
            webView.getClass();
            webResourceRequest.getClass();
            String uri = webResourceRequest.getUrl().toString();
            uri.getClass();
            // Wrapper URLs carrying url=http and HTML pages are let through untouched; contains is
            // case-sensitive here.
            if (StringsKt.contains(uri, "url=http", false) || StringsKt.contains(uri, ".html", false)) {
                return null;
            }
            // Blocked URLs get an empty text/plain body, so the real resource is never fetched.
            if (ParseRepository.isBlocked(this.spider, uri)) {
                byte[] bArr = new byte[0];
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bArr));
            }
            // A URL counts as video if the source's parse rule matches it or if its format is a
            // known video format; anything else loads normally.
            if (!(VideoParseRuler.checkIsVideoForParse(this.sourceKey, uri) || DefaultConfig.INSTANCE.isVideoFormat(uri))) {
                return null;
            }
            // The lowercased copy is used only for the segment test; the original URI is what gets
            // reported.
            String lowerCase = uri.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            // Single numbered .ts segments of a stream are not reported
            if (!StringsKt.contains(lowerCase, ".ts", false) || (!(StringsKt.contains(lowerCase, "/hls/", false) || StringsKt.contains(lowerCase, "/seg/", false) || StringsKt.contains(lowerCase, "/segment/", false) || new Regex("\\d{6,}\\.ts(\\?|$)").containsMatchIn(lowerCase)))) {
                // The key is cut at the first colon, which drops a port, and then reduced to its
                // last two dot-separated parts: a.b.c:8080 becomes a.b.c and then b.c, while a key
                // with no dot stays as is.
                String strExtractKey = ParseRepository.extractKey(uri);
                if (strExtractKey != null) {
                    strExtractKey = StringsKt.substringBefore(strExtractKey, ':', strExtractKey);
                    List listSplit = StringsKt.split(strExtractKey, new char[]{'.'}, false, 0);
                    if (listSplit.size() >= 2) {
                        strExtractKey = CollectionsKt.joinToString(CollectionsKt.takeLast(listSplit, 2), ".", "", "", -1, "...", null);
                    }
                }
                // add returns true only for a key not seen before, so only the first video per key
                // is reported; later ones, and a null key, fall through to a normal load.
                if (strExtractKey != null && ((ConcurrentHashMap.KeySetView) this.seenUrls).add(strExtractKey)) {
                    // Headers are built from the live request on this thread, and the runnable
                    // then runs on the handler's thread.
                    this.handler.post(new SniffRunnable(this.listener, this.headers, this.spider, ParseRepository.buildHeaders(this.spider, webResourceRequest.getRequestHeaders(), uri, this.sourceKey), uri, (Function1) this.callback));
                    byte[] bArr2 = new byte[0];
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bArr2));
                }
                return null;
            }
            return null;
        }
        // Mode 1 applies the same pass-through and block checks but has no segment filter and no
        // de-duplication, so every matching request is reported.
        webView.getClass();
        webResourceRequest.getClass();
        String uri2 = webResourceRequest.getUrl().toString();
        uri2.getClass();
        if (StringsKt.contains(uri2, "url=http", false)) {
            return null;
        }
        if (StringsKt.contains(uri2, ".html", false)) {
            return null;
        }
        if (ParseRepository.isBlocked(this.spider, uri2)) {
            byte[] bArr3 = new byte[0];
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr3);
            return new WebResourceResponse("text/plain", "utf-8", byteArrayInputStream);
        }
        if (VideoParseRuler.checkIsVideoForParse(this.sourceKey, uri2)) {
            Runnable webViewDestroyer = (Runnable) this.seenUrls;
            Ref.ObjectRef resultHolder = (Ref.ObjectRef) this.callback;
            Handler handler = this.handler;
            CancellableContinuation sniffListener = this.listener;
            ParseRepository parseRepository = this.spider;
            Map mapBuildHeaders = ParseRepository.buildHeaders(parseRepository, webResourceRequest.getRequestHeaders(), uri2, this.sourceKey);
            // Cancelling first keeps the pending destroyer from running after a video has been
            // found.
            handler.removeCallbacks(webViewDestroyer);
            // The argument order differs from mode 0: the result holder goes first and the
            // listener last.
            handler.post(new SniffRunnable(resultHolder, this.headers, parseRepository, mapBuildHeaders, uri2, sniffListener));
            byte[] bArr4 = new byte[0];
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bArr4));
        }
        // Handled the same way as the parse-rule branch, which is reached only when the rule does
        // not match but the format does.
        if (DefaultConfig.INSTANCE.isVideoFormat(uri2)) {
            Runnable webViewDestroyer2 = (Runnable) this.seenUrls;
            Ref.ObjectRef resultHolder2 = (Ref.ObjectRef) this.callback;
            Handler handler2 = this.handler;
            CancellableContinuation sniffListener2 = this.listener;
            ParseRepository parseRepository2 = this.spider;
            Map mapBuildHeaders2 = ParseRepository.buildHeaders(parseRepository2, webResourceRequest.getRequestHeaders(), uri2, this.sourceKey);
            handler2.removeCallbacks(webViewDestroyer2);
            handler2.post(new SniffRunnable(resultHolder2, this.headers, parseRepository2, mapBuildHeaders2, uri2, sniffListener2));
            byte[] bArr5 = new byte[0];
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bArr5));
        }
        // Returning null lets the WebView load the request itself.
        return null;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mode == 0) {
            webView.getClass();
            sslErrorHandler.getClass();
            sslError.getClass();
            // Both modes defer to the default handling, which cancels the load on an SSL error.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            return;
        }
        webView.getClass();
        sslErrorHandler.getClass();
        sslError.getClass();
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }
}
