package com.github.ralmelia.crawler;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class of every spider (JS, Python, jar). The app calls these methods on a worker thread;
 * results are JSON strings in the CMS shape ({"class":[...],"list":[...],"pagecount":n} and, for
 * playerContent, {"parse":0|1,"url":...,"header":{...}}). A spider overrides what its site
 * supports; the rest answer empty, which callers treat as "no data".
 */
public class Spider {

    /**
     * Key of the site this spider serves ("sites[].key" of the config).
     */
    public String siteKey;

    public void init(Context context) throws Exception {
    }

    /**
     * extend is the site's "ext" from the config (text, or JSON as text).
     */
    public void init(Context context, String extend) throws Exception {
        init(context);
    }

    public String homeContent(boolean filter) throws Exception {
        return "";
    }

    public String homeVideoContent() throws Exception {
        return "";
    }

    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) throws Exception {
        return "";
    }

    public String detailContent(List<String> ids) throws Exception {
        return "";
    }

    public String searchContent(String key, boolean quick) throws Exception {
        return "";
    }

    public String searchContent(String key, boolean quick, String pg) throws Exception {
        return searchContent(key, quick);
    }

    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        return "";
    }

    public String liveContent(String url) throws Exception {
        return "";
    }

    /**
     * Site-defined action (a button of the site); the answer is JSON, e.g. {"msg":"..."}.
     */
    public String action(String action) throws Exception {
        return "";
    }

    public boolean manualVideoCheck() throws Exception {
        return false;
    }

    public boolean isVideoFormat(String url) throws Exception {
        return false;
    }

    /**
     * Answers a request to the local proxy: {status, mime type, body stream[, headers]}, or null
     * when the spider has no proxy.
     */
    public Object[] proxyLocal(Map<String, String> params) throws Exception {
        return null;
    }

    public void cancelByTag() {
    }

    public void destroy() {
    }
}
