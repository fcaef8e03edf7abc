/*
 * Makes a WebView report the requests it sends. The constructor turns on JavaScript and DOM
 * storage. Each page start re-runs request inspection with the options' extra script. Each
 * resource request is matched, by URL and headers, to what the JavaScript interface recorded, and
 * is then passed on as a WebViewRequest to the overridable shouldInterceptRequest; a null return
 * there lets the WebView load the resource itself.
 */
package com.draradex.kotlin.core.server.webinspector;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 配置 WebViewClient 和 JavaScript 接口以记录 WebView 请求。
 */
public class RequestInspectorWebViewClient extends WebViewClient {
    /**
     * Bound to the WebView given to the constructor and read on every intercepted request.
     */
    private final RequestInspectorJavaScriptInterface interceptionJavascriptInterface;
    private final RequestInspectorOptions options;

    @SuppressLint("SetJavaScriptEnabled")
    public RequestInspectorWebViewClient(@NonNull WebView webView, @NonNull RequestInspectorOptions options) {
        this.options = options;
        // 创建记录请求的 JavaScript 接口。
        interceptionJavascriptInterface = new RequestInspectorJavaScriptInterface(webView);
        WebSettings webSettings = webView.getSettings();
        // 启用 JavaScript 和 DOM 存储。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public RequestInspectorWebViewClient(WebView webView, RequestInspectorOptions requestInspectorOptions, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // If bit 2 of i is set, a default options object built from (null, 1, null) replaces the
        // passed options; otherwise the argument is kept.
        this(webView, (i & 2) != 0 ? new RequestInspectorOptions(null, 1, null) : requestInspectorOptions);
    }

    public RequestInspectorWebViewClient(@NonNull WebView webView) {
        // Passes mask 2, so this constructor always uses the default options.
        this(webView, null, 2, null);
    }

    /**
     * 重写以将 JavaScript 注入到每个页面中。
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs before super and on every page start, so each navigation gets the script again.
        RequestInspectorJavaScriptInterface.Companion.enabledRequestInspection(view, options.getExtraJavaScriptToInject());
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 可重写以处理带有记录信息的请求。
     */
    @Nullable
    public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebViewRequest request) {
        // 默认返回 null，原始请求将被继续
        return null;
    }

    /**
     * 拦截 WebView 请求，附上 JavaScript 接口记录的请求信息后交给
     * shouldInterceptRequest(WebView, WebViewRequest) 处理。
     */
    @Override
    @Nullable
    public final WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebResourceRequest request) {
        RequestInspectorJavaScriptInterface requestInspectorJavaScriptInterface = interceptionJavascriptInterface;
        String uri = request.getUrl().toString();
        Map<String, String> requestHeaders = request.getRequestHeaders();
        RequestInspectorJavaScriptInterface.RecordedRequest findRecordedRequestForUrl = requestInspectorJavaScriptInterface.findRecordedRequestForUrl(uri, requestHeaders);
        // The lookup result is combined with the platform request by create$server. This method is
        // final, so subclasses change behaviour only through the WebViewRequest overload.
        return shouldInterceptRequest(view, WebViewRequest.Companion.create$server(request, findRecordedRequestForUrl));
    }
}
