/*
 * Adapts each Spider call to a same-named function in the Python module "app" through Chaquopy,
 * always passing the stored runner as the first argument. Lists and maps are sent as JSON strings.
 * Any failure on the Python side is logged and turned into null, which callers then map to an
 * empty string, false, or a null proxy result. proxyLocal unpacks a Python list into a four-slot
 * Object array using the private stream and header converters.
 */
package com.github.ralmelia.crawler;

import android.content.Context;
import android.util.Base64;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.google.gson.Gson;
import com.draradex.kotlin.core.common.LOG;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Python 爬虫
 * <p>
 * 桥接 Python runner，所有调用委托给 Python 模块 app 中的同名函数，首个参数为 runner。
 */
public final class PySpider extends Spider {

    private static final String TAG = "PySpider";

    /**
     * Fixed at construction and sent as the first argument of every app function, so all calls
     * through this instance share one Python-side state.
     */
    private final PyObject runner;

    public PySpider(PyObject runner) {
        super();
        this.runner = runner;
    }

    // ==================== Spider 接口实现 ====================

    @Override
    public void init(Context context, String extend) throws Exception {
        // The Context is not forwarded, and callBridge swallows errors, so a failed Python init
        // never throws here.
        callBridge("init", extend);
    }

    @Override
    public String homeContent(boolean filter) throws Exception {
        // A null result means the bridge call failed; it becomes an empty string, as in the other
        // content methods.
        String result = callBridgeForResult("homeContent", filter);
        return result != null ? result : "";
    }

    @Override
    public String homeVideoContent() throws Exception {
        String result = callBridgeForResult("homeVideoContent");
        return result != null ? result : "";
    }

    @Override
    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) throws Exception {
        // Gson serializes extend to a JSON object string, and a null map becomes the text "null".
        String result = callBridgeForResult("categoryContent", tid, pg, filter, new Gson().toJson(extend));
        return result != null ? result : "";
    }

    @Override
    public String detailContent(List<String> ids) throws Exception {
        String result = callBridgeForResult("detailContent", new Gson().toJson(ids));
        return result != null ? result : "";
    }

    @Override
    public String searchContent(String key, boolean quick, String pg) throws Exception {
        String result = callBridgeForResult("searchContent", key, quick, pg);
        return result != null ? result : "";
    }

    @Override
    public String searchContent(String key, boolean quick) throws Exception {
        // Calls the same Python function as the paged overload, with one argument fewer.
        String result = callBridgeForResult("searchContent", key, quick);
        return result != null ? result : "";
    }

    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        String result = callBridgeForResult("playerContent", flag, id, new Gson().toJson(vipFlags));
        return result != null ? result : "";
    }

    @Override
    public boolean manualVideoCheck() throws Exception {
        String result = callBridgeForResult("manualVideoCheck");
        // Only the exact text "true" gives true; any other text or a failed call gives false.
        return "true".equals(result);
    }

    @Override
    public boolean isVideoFormat(String url) throws Exception {
        String result = callBridgeForResult("isVideoFormat", url);
        return "true".equals(result);
    }

    /**
     * Nothing is released on the Python side here or in cancelByTag.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void cancelByTag() {
    }

    @Override
    public String liveContent(String url) {
        // This method declares no exceptions, and it needs none, because callBridgeForResult
        // catches every Throwable.
        String result = callBridgeForResult("liveContent", url);
        return result != null ? result : "";
    }

    // ==================== Python 桥接调用 ====================

    /**
     * 调用 Python runner 的桥接函数（无返回值）
     */
    private void callBridge(String method, Object... args) {
        try {
            Python python = Python.getInstance();
            PyObject appModule = python.getModule("app");
            // The runner is prepended and the other arguments shift right by one, e.g.
            // ("searchContent", key, quick) becomes [runner, key, quick].
            Object[] fullArgs = new Object[args.length + 1];
            fullArgs[0] = runner;
            System.arraycopy(args, 0, fullArgs, 1, args.length);
            appModule.callAttr(method, fullArgs);
        } catch (Throwable e) {
            // Catching Throwable logs Python exceptions and Java errors alike instead of
            // rethrowing them.
            LOG.e(TAG, "Python 桥接调用失败: " + method + ", error=" + e.getMessage());
        }
    }

    /**
     * 调用 Python runner 的桥接函数（有返回值，返回 String）
     */
    private String callBridgeForResult(String method, Object... args) {
        try {
            Python python = Python.getInstance();
            PyObject appModule = python.getModule("app");
            Object[] fullArgs = new Object[args.length + 1];
            fullArgs[0] = runner;
            System.arraycopy(args, 0, fullArgs, 1, args.length);
            PyObject result = appModule.callAttr(method, fullArgs);
            // The Python object's string form is the value every caller interprets.
            return result.toString();
        } catch (Throwable e) {
            LOG.e(TAG, "Python 桥接调用失败: " + method + ", error=" + e.getMessage());
            return null;
        }
    }

    // ==================== Python 工具方法 ====================

    /**
     * 将 Python header 对象转换为 Map
     */
    private Map<String, String> getHeader(PyObject obj) {
        // A null input gives null, but a conversion error partway leaves the entries added so far.
        if (obj == null) return null;
        Map<String, String> headers = new HashMap<>();
        try {
            Map<PyObject, PyObject> map = obj.asMap();
            for (PyObject k : map.keySet()) {
                String key = k.toString();
                PyObject v = map.get(k);
                // Missing values are stored as empty strings so the map holds no null values.
                String value = v != null ? v.toString() : "";
                headers.put(key, value);
            }
        } catch (Throwable ignored) {
        }
        return headers;
    }

    /**
     * 将 Python 返回值转换为 ByteArrayInputStream
     * <p>
     * 处理三种情况：
     * - bytes 类型：直接转换为字节数组
     * - base64 模式：去掉 "base64," 前缀（如有）后 base64 解码
     * - 其他字符串：UTF-8 编码
     */
    private ByteArrayInputStream getStream(PyObject obj, boolean base64) {
        if (obj == null) return new ByteArrayInputStream(new byte[0]);
        try {
            String typeName = obj.type().toString();
            // The check matches any type name containing "bytes", and the value is copied out as a
            // byte array.
            if (typeName.contains("bytes")) {
                return new ByteArrayInputStream(obj.toJava(byte[].class));
            }
            String content = obj.toString();
            if (base64 && content.contains("base64,")) {
                // Keeps only the text after the first marker, e.g. "abc;base64,XYZ" gives "XYZ".
                content = content.split("base64,")[1];
            }
            // Base64 text is decoded without line wrapping, and plain text is encoded as UTF-8.
            byte[] bytes = base64 ? Base64.decode(content, Base64.NO_WRAP) : content.getBytes(StandardCharsets.UTF_8);
            return new ByteArrayInputStream(bytes);
        } catch (Throwable e) {
            // Conversion failures yield an empty stream instead of an exception.
            return new ByteArrayInputStream(new byte[0]);
        }
    }

    @Override
    public Object[] proxyLocal(Map<String, String> params) throws Exception {
        try {
            Python python = Python.getInstance();
            PyObject appModule = python.getModule("app");
            String paramsJson = new Gson().toJson(params);
            PyObject result = appModule.callAttr("localProxy", runner, paramsJson);
            List<PyObject> rs = result.asList();
            // An empty Python list produces a null proxy result.
            if (rs.isEmpty()) return null;

            // Index 4 must equal 1 to enable base64 decoding; for example, a three-element list
            // leaves base64 false and the header null.
            boolean base64 = rs.size() > 4 && rs.get(4).toInt() == 1;
            Object header = rs.size() > 3 ? rs.get(3) : null;
            boolean head = header != null;
            // Indexes 0 and 1 are required, so a one-element list throws, is caught, and returns
            // null.
            return new Object[]{rs.get(0).toInt(), rs.get(1).toString(), getStream(rs.size() > 2 ? rs.get(2) : null, base64), head ? getHeader(rs.size() > 3 ? rs.get(3) : null) : null};
        } catch (Throwable e) {
            // Every failure in the proxy path ends in a null return instead of a partial array.
            LOG.e(TAG, "Python 本地代理调用失败: " + e.getMessage());
            return null;
        }
    }
}
