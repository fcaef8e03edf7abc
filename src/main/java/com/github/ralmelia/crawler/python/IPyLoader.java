/*
 * Loads Python-backed Spider instances and forwards configuration and proxy calls to them.
 */
package com.github.ralmelia.crawler.python;

import com.github.ralmelia.crawler.Spider;

import java.util.Map;

public interface IPyLoader {
    Spider getSpider(String jar, String key, String api);

    void setRecentPyKey(String pyApi);

    void setConfig(String json);

    Object[] proxyInvoke(Map<String, String> args);

    void clear();
}
