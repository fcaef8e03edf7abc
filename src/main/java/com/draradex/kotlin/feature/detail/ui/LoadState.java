/*
 * Names the five stages of a load: idle, loading, then success, empty or error.
 */
package com.draradex.kotlin.feature.detail.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    IDLE,
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR;

    /**
     * Built once from values(), so getEntries returns the same list object on every call.
     */
    private static final EnumEntries<LoadState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoadState> getEntries() {
        return entries;
    }
}
