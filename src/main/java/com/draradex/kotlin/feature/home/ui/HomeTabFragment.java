/*
 * Contract for home tab pages covering loading, refreshing, scrolling to top, filters and view
 * restoring.
 */
package com.draradex.kotlin.feature.home.ui;

public interface HomeTabFragment {
    boolean isLoad();
    boolean isTop();

    void forceRefresh();

    void loadDataIfNotLoaded();

    void preloadData();

    void resetFilterState();

    boolean restoreView();

    void scrollTop();

    void showFilter();
}
