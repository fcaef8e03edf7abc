/*
 * Adapts a script running in a QuickJS engine to the crawler Spider contract: each override
 * forwards its arguments to the engine under this spider's handle, naming a fixed script function
 * such as "home", "category" or "play", and returns what the script gives back. The handle is kept
 * for the spider's whole life and passed on every call, and its key is used again when destroy
 * releases the engine state. Local proxy requests take one of two routes, chosen by the "from"
 * parameter: the script replies either with an array that proxy1 turns into a response tuple, or
 * with a JSON object that proxy2 unpacks.
 */
package com.draradex.kotlin.app.js;

import android.content.Context;
import android.util.Base64;

import com.github.ralmelia.crawler.Spider;
import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.engine.quickjs.QuickJsEngine;
import com.whl.quickjs.wrapper.JSArray;
import com.whl.quickjs.wrapper.JSUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class JsSpider extends Spider {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "JsSpider";
    private final QuickJsEngine engine;
    private final QuickJsEngine.SpiderHandle handle;

    public JsSpider(QuickJsEngine quickJsEngine, QuickJsEngine.SpiderHandle handle) {
        this.engine = quickJsEngine;
        this.handle = handle;
        // The inherited site key is taken from the handle, so it matches the key destroy later
        // hands to the engine.
        siteKey = handle.getKey();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override // com.github.ralmelia.crawler.Spider
    public void init(Context context, String str) throws Exception {
        this.engine.initSpider(this.handle, str);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String homeContent(boolean filter) throws Exception {
        return this.engine.callMethod(this.handle, "home", Boolean.valueOf(filter));
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String homeVideoContent() throws Exception {
        return this.engine.callMethod(this.handle, "homeVod");
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) throws Exception {
        return this.engine.callMethod(this.handle, "category", tid, pg, Boolean.valueOf(filter), extend);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String detailContent(List<String> ids) throws Exception {
        QuickJsEngine quickJsEngine = this.engine;
        QuickJsEngine.SpiderHandle spiderHandle = this.handle;
        // Only the first id reaches the script; an empty list yields null here, which is sent as
        // an empty string.
        String str = (String) CollectionsKt.firstOrNull(ids);
        return quickJsEngine.callMethod(spiderHandle, "detail", str == null ? "" : str);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String searchContent(String key, boolean quick, String pg) throws Exception {
        return this.engine.callMethod(this.handle, "search", key, Boolean.valueOf(quick), pg);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String searchContent(String key, boolean quick) throws Exception {
        return this.engine.callMethod(this.handle, "search", key, Boolean.valueOf(quick));
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        return this.engine.callMethod(this.handle, "play", flag, id, vipFlags);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public boolean isVideoFormat(String url) throws Exception {
        // The script's verdict is read as a boolean by the engine rather than returned as text.
        return this.engine.callMethodBoolean(this.handle, "isVideo", url);
    }

    @Override // com.github.ralmelia.crawler.Spider
    public boolean manualVideoCheck() throws Exception {
        return this.engine.callMethodBoolean(this.handle, "sniffer");
    }

    @Override // com.github.ralmelia.crawler.Spider
    public Object[] proxyLocal(Map<String, String> params) throws Exception {
        try {
            // Comparing from the constant side means a missing "from" entry simply falls through
            // to proxy1.
            if ("ralmelia".equals(params.get("from"))) {
                return proxy2(params);
            }
            return proxy1(params);
        } catch (Throwable th) {
            LOG.e(TAG, "JS proxy 调用失败: " + th.getMessage());
            return new Object[0];
        }
    }

    private final Object[] proxy1(Map<String, String> map) {
        Object obj = engine.callRaw(handle, "proxy", map);
        if (obj == null) {
            return new Object[0];
        }
        // A result that is not a JS array, or cannot be turned into a JSON array, ends in an empty
        // array.
        JSArray jsArray = obj instanceof JSArray ? (JSArray) obj : null;
        if (jsArray != null) {
            JSONArray arr = JSUtils.Companion.toJsonArray(jsArray);
            if (arr != null) {
                // Headers are read only when a fourth element exists and opt returns something for
                // it; otherwise the fourth slot is null.
                boolean hasHeader = arr.length() > 3 && arr.opt(3) != null;
                // Elements 0 and 1 pass through unchanged, while element 2 becomes the response
                // body stream.
                Object[] args = new Object[]{arr.opt(0), arr.opt(1), getStream(arr.opt(2)), hasHeader ? getHeader(arr.opt(3)) : null};
                // A fifth element equal to 1 marks the body as base64 data
                if (arr.length() > 4 && arr.optInt(4) == 1) {
                    String url = arr.optString(2);
                    // Only a string that begins with "base64," loses its prefix; for example
                    // "base64,XYZ" gives index 0 plus 7, leaving "XYZ". Any other string is
                    // decoded whole.
                    String base64Url = StringsKt.startsWith(url, "base64,", false)
                            ? url.substring(StringsKt.indexOf(url, "base64,", 0, false) + 7)
                            : url;
                    // The decoded bytes replace the stream that getStream built from the same
                    // element.
                    args[2] = new ByteArrayInputStream(Base64.decode(base64Url, Base64.DEFAULT));
                }
                return args;
            }
        }
        return new Object[0];
    }

    private final Object[] proxy2(Map<String, String> map) throws JSONException {
        String url = map.get("url");
        if (url == null) {
            return new Object[0];
        }
        String header = map.get("header");
        // With no header entry the empty string makes the JSONObject constructor throw, so the
        // failure path below applies.
        if (header == null) {
            header = "";
        }
        Object headerResult;
        try {
            JSONObject headerJson = new JSONObject(header);
            HashMap<String, String> headerMap = new HashMap<>();
            // The map is stored before the loop, so a successful parse hands the filled map to the
            // script.
            headerResult = headerMap;
            Iterator<String> keys = headerJson.keys();
            while (keys.hasNext()) {
                String headerKey = keys.next();
                headerMap.put(headerKey, headerJson.optString(headerKey));
            }
        } catch (Throwable th) {
            headerResult = ResultKt.createFailure(th);
        }
        // A header that is not a JSON object is sent to the script as an empty string instead of a
        // map.
        if (headerResult instanceof Result.Failure) {
            headerResult = "";
        }
        // Splitting keeps empty pieces, so "/a/b" becomes ["", "a", "b"], and the script gets the
        // path segments as a list.
        List strings = StringsKt.split(url, new String[]{"/"}, false, 0);
        Object objCallRaw = this.engine.callRaw(this.handle, "proxy", strings, headerResult);
        String response;
        if (objCallRaw == null || (response = objCallRaw.toString()) == null) {
            return new Object[0];
        }
        // The reply must be JSON object text; anything else throws here and is caught in
        // proxyLocal.
        JSONObject jsonObject = new JSONObject(response);
        JSONObject headers = jsonObject.optJSONObject("headers");
        if (headers == null) {
            headers = new JSONObject();
        }
        // The exact-case header is tried first, then the lower-case one, and octet-stream is used
        // when both are empty.
        String contentType = headers.optString("Content-Type");
        if (contentType.length() == 0) {
            contentType = headers.optString("content-type");
        }
        if (contentType.length() == 0) {
            contentType = "application/octet-stream";
        }
        int buffer = jsonObject.optInt("buffer");
        // A buffer value of 2 marks content as base64; any other value sends it as UTF-8 text.
        // Both branches report status 200.
        if (buffer == 2) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(jsonObject.optString("content"), Base64.DEFAULT));
            return new Object[]{Integer.valueOf(200), contentType, inputStream};
        }
        String content = jsonObject.optString("content");
        ByteArrayInputStream inputStream2 = new ByteArrayInputStream(Objects.requireNonNull(content.getBytes(Charsets.UTF_8)));
        return new Object[]{Integer.valueOf(200), contentType, inputStream2};
    }

    /**
     * A JSONArray is taken as a list of byte values: each entry keeps only its low 8 bits (300
     * becomes 44), and a non-numeric entry becomes 0. Anything else is sent as its UTF-8 text, and
     * null gives an empty stream.
     */
    private final InputStream getStream(Object o) {
        if (o instanceof JSONArray) {
            int length = ((JSONArray) o).length();
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) ((JSONArray) o).optInt(i);
            }
            return new ByteArrayInputStream(data);
        }
        String value = o == null ? null : o.toString();
        if (value == null) {
            value = "";
        }
        byte[] bytes = Objects.requireNonNull(value.getBytes(Charsets.UTF_8));
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Accepts a JSONObject, a JSON string or a Map and copies each entry as a string into a new
     * map. Any other type gives an empty map, and a parse error stops the copy while keeping the
     * entries read so far.
     */
    private final Map<String, String> getHeader(Object o) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (o instanceof JSONObject) {
                Iterator<String> itKeys = ((JSONObject) o).keys();
                while (itKeys.hasNext()) {
                    String key = itKeys.next();
                    map.put(key, ((JSONObject) o).optString(key));
                }
            } else if (o instanceof String) {
                Iterator<String> itKeys2 = new JSONObject((String) o).keys();
                while (itKeys2.hasNext()) {
                    String key = itKeys2.next();
                    map.put(key, new JSONObject((String) o).optString(key));
                }
            } else if (o instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        } catch (Throwable ignored) {
        }
        return map;
    }

    @Override // com.github.ralmelia.crawler.Spider
    public void cancelByTag() {
    }

    @Override // com.github.ralmelia.crawler.Spider
    public void destroy() {
        // Errors from releasing the engine state are logged and not rethrown, so destroy always
        // returns normally.
        try {
            this.engine.destroy(this.handle.getKey());
        } catch (Throwable th) {
            LOG.e(TAG, "JsSpider destroy 失败: " + th.getMessage());
        }
    }

    @Override // com.github.ralmelia.crawler.Spider
    public String action(String action) throws Exception {
        // A null script result is passed back as null; any other value is returned as its toString
        // text.
        Object objCallRaw = this.engine.callRaw(this.handle, "action", action);
        if (objCallRaw != null) {
            return objCallRaw.toString();
        }
        return null;
    }
}
