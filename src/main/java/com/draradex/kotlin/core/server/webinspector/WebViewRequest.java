/*
 * Holds one intercepted request as an immutable value. Companion.create$server builds it by taking
 * the URL and the frame, redirect and gesture flags from WebView's request. When a record is
 * given, it also takes the type, method, body, form fields, trace and enctype from that record.
 * Headers are merged from both sources. The getters return the stored maps and strings exactly as
 * the constructor received them.
 */
package com.draradex.kotlin.core.server.webinspector;

import android.os.Build;
import android.webkit.WebResourceRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An intercepted WebView request joined with what the page's script recorded about it. Without a
 * record it is a plain document load (HTML) with WebView's own method and headers and no body.
 */
public final class WebViewRequest {
    @NonNull
    private final WebViewRequestType type;
    @NonNull
    private final String url;
    @NonNull
    private final String method;
    @NonNull
    private final String body;
    @NonNull
    private final Map<String, String> formParameters;
    @NonNull
    private final Map<String, String> headers;
    @NonNull
    private final String trace;
    @Nullable
    private final String enctype;
    /**
     * These three flags always come from WebView's request, whether or not a record was found.
     */
    private final boolean isForMainFrame;
    private final boolean isRedirect;
    private final boolean hasGesture;

    public WebViewRequest(@NonNull WebViewRequestType type, @NonNull String url, @NonNull String method,
            @NonNull String body, @NonNull Map<String, String> formParameters, @NonNull Map<String, String> headers,
            @NonNull String trace, @Nullable String enctype, boolean isForMainFrame, boolean isRedirect,
            boolean hasGesture) {
        this.type = type;
        this.url = url;
        this.method = method;
        this.body = body;
        this.formParameters = formParameters;
        this.headers = headers;
        this.trace = trace;
        this.enctype = enctype;
        this.isForMainFrame = isForMainFrame;
        this.isRedirect = isRedirect;
        this.hasGesture = hasGesture;
    }

    @NonNull
    public WebViewRequestType getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    @NonNull
    public String getBody() {
        return body;
    }

    @NonNull
    public Map<String, String> getFormParameters() {
        return formParameters;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getTrace() {
        return trace;
    }

    @Nullable
    public String getEnctype() {
        return enctype;
    }

    public boolean isForMainFrame() {
        return isForMainFrame;
    }

    public boolean isRedirect() {
        return isRedirect;
    }

    public boolean getHasGesture() {
        return hasGesture;
    }

    @NonNull
    @Override
    public String toString() {
        // The trace is left out of this text; every other field is included.
        return "WebViewRequest(type=" + type + ", url=" + url + ", method=" + method + ", body=" + body
                + ", formParameters=" + formParameters + ", headers=" + headers + ", enctype=" + enctype
                + ", isForMainFrame=" + isForMainFrame + ", isRedirect=" + isRedirect + ", hasGesture="
                + hasGesture + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Headers are WebView's, with the recorded ones added where WebView has no header of that
         * name (names compared without case).
         */
        @NonNull
        public final WebViewRequest create$server(@NonNull WebResourceRequest request,
                @Nullable RequestInspectorJavaScriptInterface.RecordedRequest recorded) {
            // WebView's headers go in first, so they win every clash. Example: WebView has
            // User-Agent w and the record has user-agent r and X-Token t; the result is User-Agent
            // w plus X-Token t.
            Map<String, String> headers = new LinkedHashMap<>();
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
                headers.putAll(requestHeaders);
            }
            if (recorded != null) {
                for (Map.Entry<String, String> entry : recorded.getHeaders().entrySet()) {
                    boolean present = false;
                    for (String name : headers.keySet()) {
                        if (name.equalsIgnoreCase(entry.getKey())) {
                            present = true;
                            break;
                        }
                    }
                    if (!present) {
                        headers.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The URL is always the intercepted one, even when a record exists for it.
            String url = request.getUrl().toString();
            // isRedirect exists from API 24; earlier requests count as not redirected.
            boolean isRedirect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect();
            if (recorded == null) {
                // Without a record, the method comes from WebView, upper-cased, or GET when it is
                // null. Body, form fields and trace are empty.
                String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase(Locale.ROOT);
                return new WebViewRequest(WebViewRequestType.HTML, url, method, "", Collections.emptyMap(),
                        headers, "", null, request.isForMainFrame(), isRedirect, request.hasGesture());
            }
            // The record's form-field map is passed on as the same object, not copied.
            return new WebViewRequest(recorded.getType(), url, recorded.getMethod(), recorded.getBody(),
                    recorded.getFormParameters(), headers, recorded.getTrace(), recorded.getEnctype(),
                    request.isForMainFrame(), isRedirect, request.hasGesture());
        }
    }

    public static final Companion Companion = new Companion();
}
