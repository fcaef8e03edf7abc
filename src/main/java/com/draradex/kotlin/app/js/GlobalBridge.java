/*
 * Exposes Java helpers to a QuickJS spider script: HTTP requests, URL joining, MD5, a local proxy
 * address and HTML extraction with Jsoup. The context arrives through setContext, and req, http
 * and pdfa build their results as JSON text that is parsed in that context into JS objects, so
 * setContext must run before any of them. Requests start from the client OkHttpHelper supplies,
 * and a derived client is built only when the redirect or timeout options ask for one. HTML rules
 * are split on "&&": select narrows the document through each CSS selector in turn, and pick reads
 * text, inner HTML or an attribute from the first match.
 */
package com.draradex.kotlin.app.js;

import android.util.Base64;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.util.MD5;
import com.draradex.kotlin.core.server.ControlManager;
import com.draradex.kotlin.engine.quickjs.JsBridgeHost;
import com.github.ralmelia.Proxy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.whl.quickjs.wrapper.ContextSetter;
import com.whl.quickjs.wrapper.Function;
import com.whl.quickjs.wrapper.JSObject;
import com.whl.quickjs.wrapper.QuickJSContext;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.OkHttpHelper;

/**
 * The global functions a JS spider calls (bound onto globalThis by QuickJsEngine): HTTP requests
 * (req, and http for cat spiders), url joining, md5, the local proxy address, and HTML picking with
 * CSS rules (pdfh, pdfa, pd). Each spider gets its own bridge.
 */
public final class GlobalBridge implements JsBridgeHost {

    private static final String TAG = "GlobalBridge";

    private final OkHttpHelper okHttpHelper;
    private final ControlManager controlManager;
    /**
     * Volatile because it is set once through the setter and then read by whichever thread runs
     * the JS functions; request and pdfa use it outside their try blocks, so a call made before
     * setContext throws NullPointerException.
     */
    private volatile QuickJSContext jsContext;
    private volatile ExecutorService executor;

    public GlobalBridge(OkHttpHelper okHttpHelper, ControlManager controlManager) {
        this.okHttpHelper = okHttpHelper;
        this.controlManager = controlManager;
    }

    /**
     * Receives the context whose parse method turns the JSON results of req, http and pdfa into JS
     * objects.
     */
    @ContextSetter
    public void setContext(QuickJSContext context) {
        this.jsContext = context;
    }

    /**
     * The spider's own JS thread; JS objects are made and read only there.
     */
    @Override
    public void attachExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }

    /**
     * req(url, {method, headers, data|body, postType: "form"|"json", buffer: 0 text | 1 bytes |
     * 2 base64, redirect: 0|1, timeout: ms}) gives {code, headers, content}; a failed request gives
     * code 0 and empty content.
     */
    @Function
    public JSObject req(String url, JSObject options) {
        return request(url, options);
    }

    /**
     * The same request under the name cat spiders use.
     */
    @Function(name = "http")
    public JSObject http(String url, JSObject options) {
        return request(url, options);
    }

    @Function
    public String joinUrl(String parent, String child) {
        if (child == null || child.isEmpty()) return parent == null ? "" : parent;
        if (parent == null || parent.isEmpty() || child.contains("://")) return child;
        try {
            return URI.create(parent.replace(" ", "%20")).resolve(child.replace(" ", "%20")).toString();
        } catch (Throwable e) {
            return child;
        }
    }

    @Function
    public String md5X(String text) {
        // A null text is hashed as the empty string rather than failing.
        return MD5.INSTANCE.string2MD5(text == null ? "" : text);
    }

    /**
     * Address of the local proxy for JS spiders ("...?do=js").
     */
    @Function
    public String getProxy(Boolean local) {
        // A null flag, as when the script omits the argument, is passed on as true.
        return Proxy.getUrl(local == null || local) + "?do=js";
    }

    /**
     * First match of a rule ("sel1&&sel2&&Attr": CSS selectors, the last part Text, Html, or an
     * attribute name; "sel:eq(n)" picks the nth).
     */
    @Function
    public String pdfh(String html, String rule) {
        return pick(html, rule, "");
    }

    /**
     * Like pdfh, but a url attribute (href, src, data-*) is made absolute against baseUrl.
     */
    @Function
    public String pd(String html, String rule, String baseUrl) {
        return pick(html, rule, baseUrl == null ? "" : baseUrl);
    }

    /**
     * The outer HTML of every element the selectors match, as a JS array.
     */
    @Function
    public JSObject pdfa(String html, String rule) {
        JSONArray array = new JSONArray();
        try {
            // firstOnly is false, so every match is kept. A null html parses as an empty document,
            // and a null rule gives no selectors, so the root itself is returned and the array
            // holds the whole document's outer HTML.
            Elements elements = select(Jsoup.parse(html == null ? "" : html), rule == null ? new String[0] : rule.split("&&"), false);
            for (Element element : elements) array.put(element.outerHtml());
        } catch (Throwable e) {
            // A Jsoup failure is logged, and the array keeps whatever was added before it.
            LOG.e(TAG, "pdfa 失败: " + e.getMessage());
        }
        // Outside the try block, so a missing context throws rather than returning an empty array.
        return jsContext.parse(array.toString());
    }

    /**
     * Backs pdfh and pd. Example: rule "div.item&&a:eq(1)&&href" gives selectors "div.item" and
     * "a:eq(1)" and option "href", so the href of the second link inside the first div.item is
     * returned. Null html or an empty rule, no match, or any exception gives "".
     */
    private String pick(String html, String rule, String baseUrl) {
        if (html == null || rule == null || rule.isEmpty()) return "";
        try {
            String[] parts = rule.split("&&");
            String last = parts[parts.length - 1].trim();
            // With a single part there is no option: that part is the only selector and the
            // element's text is returned.
            boolean hasOption = parts.length > 1;
            String[] selectors = parts;
            if (hasOption) {
                selectors = new String[parts.length - 1];
                System.arraycopy(parts, 0, selectors, 0, parts.length - 1);
            }
            Document doc = Jsoup.parse(html);
            Elements elements = select(doc, selectors, true);
            if (elements.isEmpty()) return "";
            Element element = elements.first();
            if (!hasOption || last.equals("Text")) return element.text();
            if (last.equals("Html")) return element.html();
            String value = element.attr(last);
            // Only href, src and data-* values are resolved, and only when baseUrl is non-empty;
            // pdfh passes "", so it returns the raw attribute value.
            boolean url = last.equals("href") || last.equals("src") || last.startsWith("data-");
            return url && !baseUrl.isEmpty() ? joinUrl(baseUrl, value) : value;
        } catch (Throwable e) {
            LOG.e(TAG, "pdfh 失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * Applies each selector to the previous step's result, so matches narrow step by step. A
     * trailing ":eq(n)" is stripped and keeps only the nth match (0-based) of that step, or none
     * when n is past the end. Blank parts are skipped, and the loop stops as soon as nothing
     * matches.
     */
    private static Elements select(Element root, String[] selectors, boolean firstOnly) {
        Elements current = new Elements(root);
        for (String raw : selectors) {
            String selector = raw.trim();
            if (selector.isEmpty()) continue;
            int eq = -1;
            int mark = selector.lastIndexOf(":eq(");
            // mark > 0 means a selector that is only ":eq(...)" is passed to Jsoup as written.
            if (mark > 0 && selector.endsWith(")")) {
                try {
                    // E.g. "li:eq(2)": mark is 2, the digits sit between index 6 and the closing
                    // parenthesis, so eq is 2 and the selector becomes "li". A non-numeric index
                    // leaves the selector whole, because it is only shortened after parsing
                    // succeeds.
                    eq = Integer.parseInt(selector.substring(mark + 4, selector.length() - 1));
                    selector = selector.substring(0, mark);
                } catch (NumberFormatException ignored) {
                    eq = -1;
                }
            }
            Elements next = current.select(selector);
            if (eq >= 0) {
                Elements one = new Elements();
                int index = eq < next.size() ? eq : -1;
                if (index >= 0) one.add(next.get(index));
                next = one;
            }
            current = next;
            if (current.isEmpty()) break;
        }
        // pick asks for firstOnly, so it gets at most one element; pdfa gets every match.
        return firstOnly && current.size() > 1 ? new Elements(current.first()) : current;
    }

    /**
     * Shared by req and http. The JS options are turned into text and reparsed with Gson;
     * unreadable or non-object options leave the defaults: a GET request returning text, with the
     * client's own redirect and timeout settings.
     */
    private JSObject request(String url, JSObject options) {
        JsonObject opts = new JsonObject();
        if (options != null) {
            try {
                JsonElement parsed = JsonParser.parseString(options.toString());
                if (parsed.isJsonObject()) opts = parsed.getAsJsonObject();
            } catch (Throwable ignored) {
                // unreadable options count as none
            }
        }
        JSONObject result = new JSONObject();
        try {
            Map<String, String> headers = opts.has("headers") ? GlobalBridgeKt.toMap(opts.get("headers")) : new HashMap<>();
            // Upper-cased so that "post" and "POST" are treated the same.
            String method = opts.has("method") ? opts.get("method").getAsString().toUpperCase() : "GET";
            int buffer = opts.has("buffer") ? opts.get("buffer").getAsInt() : 0;
            OkHttpClient client = okHttpHelper.getClient();
            OkHttpClient.Builder builder = null;
            // Only the value 0 turns off both plain and HTTPS redirects; any other value keeps the
            // client's behaviour.
            if (opts.has("redirect") && opts.get("redirect").getAsInt() == 0) {
                builder = client.newBuilder().followRedirects(false).followSslRedirects(false);
            }
            if (opts.has("timeout")) {
                long timeout = opts.get("timeout").getAsLong();
                // The timeout is in milliseconds and, as a call timeout, covers the whole call.
                // When both options are present, it is added to the builder that redirect already
                // created.
                builder = (builder != null ? builder : client.newBuilder()).callTimeout(timeout, TimeUnit.MILLISECONDS);
            }
            // The derived client is built only when an option asked for one; otherwise the
            // helper's client is used as given.
            if (builder != null) client = builder.build();

            // newBuilder lets the method be changed; GET needs no change because it is the
            // builder's default.
            Request.Builder request = OkHttpHelper.buildRequest(url, headers).newBuilder();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                // Any method other than GET and HEAD gets a body from body(), possibly an empty
                // one.
                request.method(method, body(opts, headers));
            } else if (method.equals("HEAD")) {
                request.head();
            }
            try (Response response = client.newCall(request.build()).execute()) {
                JSONObject responseHeaders = new JSONObject();
                for (String name : response.headers().names()) {
                    List<String> values = response.headers(name);
                    // A header sent once maps to a string, and a repeated header such as two
                    // Set-Cookie lines maps to an array of its values.
                    responseHeaders.put(name, values.size() == 1 ? values.get(0) : new JSONArray(values));
                }
                result.put("code", response.code());
                result.put("headers", responseHeaders);
                ResponseBody body = response.body();
                // A missing body is treated as empty content.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                if (buffer == 1) {
                    JSONArray array = new JSONArray();
                    // Masking with 0xff turns the signed byte into 0..255, e.g. byte -1 becomes
                    // 255.
                    for (byte b : bytes) array.put(b & 0xff);
                    result.put("content", array);
                } else if (buffer == 2) {
                    result.put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
                } else {
                    result.put("content", new String(bytes, charset(response)));
                }
            }
        } catch (Throwable e) {
            LOG.e(TAG, "req 失败: " + url + ", error=" + e.getMessage());
            try {
                result = new JSONObject().put("code", 0).put("headers", new JSONObject()).put("content", "");
            } catch (Throwable ignored) {
                result = new JSONObject();
            }
        }
        // Outside the try block: this needs the context even for a failed request.
        return jsContext.parse(result.toString());
    }

    /**
     * Uses "data", falling back to "body". Content-Type is taken from the request headers ignoring
     * case, and when it appears more than once the last entry read wins. Example: data {"a":1}
     * sends JSON with postType unset, but a form body when postType is "form".
     */
    private static RequestBody body(JsonObject opts, Map<String, String> headers) {
        String postType = opts.has("postType") ? opts.get("postType").getAsString() : "";
        JsonElement data = opts.has("data") ? opts.get("data") : opts.get("body");
        String contentType = null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("Content-Type")) contentType = entry.getValue();
        }
        if (data == null || data.isJsonNull()) {
            // An empty body rather than null, because OkHttp rejects POST-style methods without
            // one.
            return RequestBody.create(new byte[0], null);
        }
        // Non-object data with postType "form" falls through to the string or JSON branches.
        if ("form".equals(postType) && data.isJsonObject()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : GlobalBridgeKt.toMap(data).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        if (data.isJsonPrimitive()) {
            // A string or number is sent as is, typed as a form body unless a Content-Type header
            // says otherwise.
            MediaType type = MediaType.parse(contentType != null ? contentType : "application/x-www-form-urlencoded");
            return RequestBody.create(data.getAsString(), type);
        }
        MediaType type = MediaType.parse(contentType != null ? contentType : "application/json; charset=utf-8");
        // Objects and arrays are serialised as JSON, typed as UTF-8 JSON unless a Content-Type
        // header says otherwise.
        return RequestBody.create(GlobalBridgeKt.GlobalBridgeGson.toJson(data), type);
    }

    /**
     * Uses the charset named in the response's Content-Type; when there is none, or no body, UTF-8
     * is used.
     */
    private static java.nio.charset.Charset charset(Response response) {
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        java.nio.charset.Charset charset = type == null ? null : type.charset();
        return charset != null ? charset : java.nio.charset.StandardCharsets.UTF_8;
    }
}
