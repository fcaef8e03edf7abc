package com.github.ralmelia.crawler;

/**
 * JS 爬虫工厂接口
 */
public interface JsSpiderFactory {

    /**
     * 创建 JS 爬虫实例
     */
    Spider create(String jsKey, String jarKey, Class<?> spiderClass);
}
