package com.draradex.kotlin.feature.detail.ui;

import unnamed.DbUtils;
import unnamed.ExtendedList;

/**
 * Entries follow declaration order. Reordering constants changes both getEntries() order and
 * ordinal().
 */
public enum LoadState {
    IDLE,
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR;

    /**
     * Built once from values() when the class loads.
     */
    private static final ExtendedList<LoadState> entries = DbUtils.entriesOf(values());

    public static ExtendedList<LoadState> getEntries() {
        return entries;
    }
}
