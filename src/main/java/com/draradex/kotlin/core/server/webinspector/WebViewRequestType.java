package com.draradex.kotlin.core.server.webinspector;

import androidx.annotation.NonNull;

import unnamed.ArrayUtils;
import unnamed.ExtendedList;

/**
 * WebView 中记录的请求类型。
 */
public enum WebViewRequestType {
    FETCH,
    XML_HTTP,
    FORM,
    HTML,
    ;

    /**
     * Built once from values() at class init; getEntries returns this same list on every call.
     */
    private static final ExtendedList ENTRIES = ArrayUtils.entriesOf(values());

    /**
     * 获取枚举条目列表。
     */
    @NonNull
    public static ExtendedList getEntries() {
        return ENTRIES;
    }
}
