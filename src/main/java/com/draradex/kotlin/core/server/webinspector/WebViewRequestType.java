/*
 * Names the four kinds of recorded WebView request and exposes them as a Kotlin EnumEntries list
 * built once from values().
 */
package com.draradex.kotlin.core.server.webinspector;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * WebView 中记录的请求类型。
 */
public enum WebViewRequestType {
    FETCH,
    XML_HTTP,
    FORM,
    HTML,
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * 获取枚举条目列表。
     */
    @NonNull
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
