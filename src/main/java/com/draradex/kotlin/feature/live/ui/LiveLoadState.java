/*
 * Names the five states a live-content load can be in.
 */
package com.draradex.kotlin.feature.live.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 直播加载状态
 */
public enum LiveLoadState {
    IDLE,
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR;

    /**
     * Built once from values() and returned by getEntries for Kotlin callers.
     */
    private static final EnumEntries<LiveLoadState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LiveLoadState> getEntries() {
        return entries;
    }
}
