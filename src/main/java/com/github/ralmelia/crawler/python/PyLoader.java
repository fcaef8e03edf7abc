package com.github.ralmelia.crawler.python;

import android.content.Context;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.draradex.kotlin.core.common.LOG;
import com.github.ralmelia.crawler.PySpider;
import com.github.ralmelia.crawler.Spider;
import com.github.ralmelia.crawler.SpiderNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the PySpiders of Python sites: the Python module "app" builds a runner for the site's
 * script (its "spider" function, given the cache folder and the script's url), and a PySpider
 * hands every call to that runner. One spider per site key; when Python cannot be started the
 * site gets a SpiderNull.
 */
public final class PyLoader implements IPyLoader {

    private static final String TAG = "PyLoader";

    private final Context context;
    private final Map<String, Spider> spiders = new ConcurrentHashMap<>();
    private volatile String recentPyKey = "";
    private volatile String config = "";

    public PyLoader(Context context) {
        this.context = context;
    }

    @Override
    public Spider getSpider(String jar, String key, String api) {
        Spider spider = spiders.get(key);
        if (spider != null) return spider;
        try {
            PyObject app = Python.getInstance().getModule("app");
            PyObject runner = app.callAttr("spider", context.getCacheDir().getAbsolutePath(), api, config);
            spider = new PySpider(runner);
            spiders.put(key, spider);
            return spider;
        } catch (Throwable e) {
            LOG.e(TAG, "Python 爬虫加载失败: key=" + key + ", api=" + api + ", error=" + e.getMessage());
            return new SpiderNull();
        }
    }

    @Override
    public void setRecentPyKey(String pyApi) {
        recentPyKey = pyApi == null ? "" : pyApi;
    }

    @Override
    public void setConfig(String json) {
        config = json == null ? "" : json;
    }

    /** A "/proxy?do=py" request, answered by the spider of the site last used. */
    @Override
    public Object[] proxyInvoke(Map<String, String> args) {
        Spider spider = spiders.get(recentPyKey);
        if (spider == null) return null;
        try {
            return spider.proxyLocal(args);
        } catch (Throwable e) {
            LOG.e(TAG, "Python 代理失败: key=" + recentPyKey + ", error=" + e.getMessage());
            return null;
        }
    }

    @Override
    public void clear() {
        for (Spider spider : spiders.values()) {
            try {
                spider.destroy();
            } catch (Throwable ignored) {
            }
        }
        spiders.clear();
        recentPyKey = "";
    }
}
