/*
 * Lets a page's own script report each fetch, XHR and form submission it starts, so that an
 * intercepted request can later be paired with its method, body and headers.
 * Companion.enabledRequestInspection injects INSPECTION_SCRIPT, whose wrappers call recordFetch,
 * recordXhr or recordFormSubmission through the object that the constructor registers on the
 * WebView. Each of those methods builds a RecordedRequest and passes it to add, which appends it
 * to one bounded list. findRecordedRequestForUrl reads that same list under the same lock. The
 * constructor must run before the page loads, because WebView exposes an added interface only to
 * pages loaded afterwards.
 */
package com.draradex.kotlin.core.server.webinspector;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives what the script of enabledRequestInspection reports about the page's fetch, XHR and
 * form requests, which WebResourceRequest does not carry (method, body, form fields, the script's
 * headers and stack), and keeps the latest ones for RequestInspectorWebViewClient to match.
 */
public final class RequestInspectorJavaScriptInterface {
    /**
     * The script reads window plus this name, and the constructor registers under it, so both
     * sides always use the same value.
     */
    private static final String INTERFACE_NAME = "RequestInspection";
    /**
     * Oldest records are dropped beyond this many.
     */
    private static final int MAX_RECORDS = 200;

    /**
     * Oldest first, newest last. Every read and write synchronizes on the list itself, because
     * page callbacks and lookups can arrive on different threads.
     */
    private final List<RecordedRequest> recordedRequests = new ArrayList<>();

    public RequestInspectorJavaScriptInterface(@NonNull WebView webView) {
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * The newest record for url whose headers do not contradict the intercepted request's;
     * failing that the newest record for url; null when the page reported none.
     */
    @Nullable
    public RecordedRequest findRecordedRequestForUrl(@NonNull String url, @Nullable Map<String, String> headers) {
        synchronized (recordedRequests) {
            RecordedRequest newest = null;
            // Walking backwards makes the first URL match the newest one, which is kept as the
            // fallback. Example: two records for X, A with Accept json and then B with Accept
            // html; a lookup with Accept json rejects B and returns A. A lookup with null headers
            // returns B.
            for (int i = recordedRequests.size() - 1; i >= 0; i--) {
                RecordedRequest recorded = recordedRequests.get(i);
                if (!recorded.getUrl().equals(url)) {
                    continue;
                }
                if (newest == null) {
                    newest = recorded;
                }
                if (headersAgree(recorded.getHeaders(), headers)) {
                    return recorded;
                }
            }
            return newest;
        }
    }

    @JavascriptInterface
    public void recordFetch(String url, String method, String body, String headers, String trace) {
        // Fetch and XHR records have no form fields and a null enctype; the headers arrive as the
        // JSON object that the script built.
        add(new RecordedRequest(WebViewRequestType.FETCH, url, method, body, Collections.emptyMap(),
                parseHeaders(headers), trace, null));
    }

    @JavascriptInterface
    public void recordXhr(String url, String method, String body, String headers, String trace) {
        add(new RecordedRequest(WebViewRequestType.XML_HTTP, url, method, body, Collections.emptyMap(),
                parseHeaders(headers), trace, null));
    }

    /**
     * formParameterList is a JSON array of {name, value}. The body is rebuilt as the browser
     * sends it for url-encoded and text/plain forms; a multipart body stays empty.
     */
    @JavascriptInterface
    public void recordFormSubmission(String url, String method, String formParameterList, String headers,
            String trace, String enctype) {
        // A repeated field name becomes one entry in its first position holding the last value, so
        // tag=a and tag=b leave tag=b. If the JSON is malformed, the fields parsed before the
        // failure are kept.
        Map<String, String> formParameters = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(formParameterList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                formParameters.put(item.optString("name"), item.optString("value"));
            }
        } catch (JSONException ignored) {
        }
        // A null enctype reads as empty and so takes the url-encoded branch.
        String type = enctype == null ? "" : enctype.toLowerCase(Locale.ROOT);
        StringBuilder body = new StringBuilder();
        if (!type.startsWith("multipart/")) {
            // Example with a=1 and b="x y": text/plain gives "a=1\r\nb=x y\r\n", left unescaped,
            // while the url-encoded branch gives "a=1&b=x+y".
            boolean plain = type.startsWith("text/plain");
            for (Map.Entry<String, String> entry : formParameters.entrySet()) {
                if (plain) {
                    body.append(entry.getKey()).append('=').append(entry.getValue()).append("\r\n");
                } else {
                    if (body.length() > 0) body.append('&');
                    body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                }
            }
        }
        add(new RecordedRequest(WebViewRequestType.FORM, url, method, body.toString(), formParameters,
                parseHeaders(headers), trace, enctype));
    }

    /**
     * Every Java platform must support UTF-8, so the checked exception is only rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Once the list is full, each add drops exactly one record from the front, so the 201st record
     * evicts the first.
     */
    private void add(RecordedRequest request) {
        synchronized (recordedRequests) {
            recordedRequests.add(request);
            while (recordedRequests.size() > MAX_RECORDS) {
                recordedRequests.remove(0);
            }
        }
    }

    /**
     * A contradiction is a header name present on both sides (compared without case) with values
     * that differ (compared with case). A name on one side only does not count. Example:
     * Content-Type a against content-type b gives false.
     */
    private static boolean headersAgree(Map<String, String> recorded, Map<String, String> intercepted) {
        if (intercepted == null) {
            return true;
        }
        for (Map.Entry<String, String> entry : recorded.entrySet()) {
            for (Map.Entry<String, String> other : intercepted.entrySet()) {
                if (other.getKey().equalsIgnoreCase(entry.getKey()) && !other.getValue().equals(entry.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null or empty input gives an empty mutable map. Malformed JSON keeps whatever was read
     * before the failure. Non-string values are turned into text by optString.
     */
    private static Map<String, String> parseHeaders(String json) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) {
            return headers;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, object.optString(key));
            }
        } catch (JSONException ignored) {
        }
        return headers;
    }

    /**
     * One request as the page's script reported it. url is absolute.
     */
    public static final class RecordedRequest {
        private final WebViewRequestType type;
        private final String url;
        private final String method;
        private final String body;
        private final Map<String, String> formParameters;
        private final Map<String, String> headers;
        private final String trace;
        private final String enctype;

        public RecordedRequest(WebViewRequestType type, String url, String method, String body,
                Map<String, String> formParameters, Map<String, String> headers, String trace, String enctype) {
            this.type = type;
            this.url = url == null ? "" : url;
            // The method defaults to GET and is upper-cased. url, body and trace default to empty,
            // so their getters never return null. Only enctype stays nullable.
            this.method = method == null || method.isEmpty() ? "GET" : method.toUpperCase(Locale.ROOT);
            this.body = body == null ? "" : body;
            // Both maps are stored as passed, and the getters hand out these same objects.
            this.formParameters = formParameters;
            this.headers = headers;
            this.trace = trace == null ? "" : trace;
            this.enctype = enctype;
        }

        public WebViewRequestType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public String getBody() {
            return body;
        }

        public Map<String, String> getFormParameters() {
            return formParameters;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public String getTrace() {
            return trace;
        }

        @Nullable
        public String getEnctype() {
            return enctype;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Installs the recording script in the current document (once per document), then runs
         * extraJavaScript.
         */
        public final void enabledRequestInspection(@NonNull WebView webView, @NonNull String extraJavaScript) {
            // The window flag stops a second install within one document. extraJavaScript runs
            // outside that guard, so it runs on every call. The result callback is null, so any
            // value the scripts return is dropped.
            webView.evaluateJavascript(INSPECTION_SCRIPT + "\n" + extraJavaScript, null);
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Every wrapper records first and then calls the original. Each recording step sits inside
     * try, so a reporting failure never blocks the request. XHR open stores the method and
     * absolute URL on the instance, setRequestHeader collects headers, and send reports them.
     * Forms are caught both by a capture-phase submit listener and by a patched submit(), because
     * a direct submit() call fires no submit event. For a GET form the fields replace the query of
     * the URL. Form records always send empty headers and default the enctype to url-encoded.
     */
    private static final String INSPECTION_SCRIPT = "(function(){"
            + "if(window.__requestInspectorInstalled){return;}"
            + "window.__requestInspectorInstalled=true;"
            + "var RI=window." + INTERFACE_NAME + ";"
            + "function abs(u){try{return new URL(u,document.baseURI).href;}catch(e){return String(u);}}"
            + "function trace(){try{throw new Error();}catch(e){return e.stack||'';}}"
            + "function headersJson(h){var o={};if(!h){return '{}';}"
            + "if(typeof Headers!=='undefined'&&h instanceof Headers){h.forEach(function(v,k){o[k]=v;});}"
            + "else if(Array.isArray(h)){h.forEach(function(p){o[p[0]]=String(p[1]);});}"
            + "else{for(var k in h){o[k]=String(h[k]);}}"
            + "return JSON.stringify(o);}"
            + "function bodyText(b){if(b==null){return '';}if(typeof b==='string'){return b;}"
            + "try{if(b instanceof URLSearchParams){return b.toString();}}catch(e){}"
            + "try{if(b instanceof FormData){var p=[];b.forEach(function(v,k){p.push(encodeURIComponent(k)+'='+encodeURIComponent(String(v)));});return p.join('&');}}catch(e){}"
            + "try{return JSON.stringify(b);}catch(e){return String(b);}}"
            + "var origFetch=window.fetch;"
            + "if(origFetch){window.fetch=function(input,init){try{"
            + "var url=(typeof input==='string')?input:((input&&input.url)||String(input));"
            + "var method=(init&&init.method)||(input&&input.method)||'GET';"
            + "RI.recordFetch(abs(url),String(method).toUpperCase(),bodyText(init&&init.body),headersJson((init&&init.headers)||(input&&input.headers)),trace());"
            + "}catch(e){}return origFetch.apply(this,arguments);};}"
            + "var xo=XMLHttpRequest.prototype.open,xs=XMLHttpRequest.prototype.send,xh=XMLHttpRequest.prototype.setRequestHeader;"
            + "XMLHttpRequest.prototype.open=function(method,url){this.__ri={method:String(method).toUpperCase(),url:abs(url),headers:{}};return xo.apply(this,arguments);};"
            + "XMLHttpRequest.prototype.setRequestHeader=function(k,v){if(this.__ri){this.__ri.headers[k]=String(v);}return xh.apply(this,arguments);};"
            + "XMLHttpRequest.prototype.send=function(body){try{if(this.__ri){RI.recordXhr(this.__ri.url,this.__ri.method,bodyText(body),JSON.stringify(this.__ri.headers),trace());}}catch(e){}return xs.apply(this,arguments);};"
            + "function recordForm(form){try{var params=[];var fd=new FormData(form);"
            + "fd.forEach(function(v,k){params.push({name:k,value:String(v)});});"
            + "var method=String(form.method||'GET').toUpperCase();"
            + "var url=abs(form.getAttribute('action')||document.location.href);"
            + "if(method==='GET'){var u=new URL(url);var q=new URLSearchParams();params.forEach(function(p){q.append(p.name,p.value);});u.search=q.toString();url=u.href;}"
            + "RI.recordFormSubmission(url,method,JSON.stringify(params),'{}',trace(),form.enctype||'application/x-www-form-urlencoded');"
            + "}catch(e){}}"
            + "document.addEventListener('submit',function(e){recordForm(e.target);},true);"
            + "var fs=HTMLFormElement.prototype.submit;"
            + "HTMLFormElement.prototype.submit=function(){recordForm(this);return fs.apply(this,arguments);};"
            + "})();";
}
