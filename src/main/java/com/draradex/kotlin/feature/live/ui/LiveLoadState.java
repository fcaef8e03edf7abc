package com.draradex.kotlin.feature.live.ui;

import unnamed.ArrayUtils;
import unnamed.ExtendedList;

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
     * Built once from values(), so callers share one list instead of getting a new array on each
     * call.
     */
    private static final ExtendedList<LiveLoadState> entries = ArrayUtils.toExtendedList(values());

    public static ExtendedList<LiveLoadState> getEntries() {
        return entries;
    }
}
