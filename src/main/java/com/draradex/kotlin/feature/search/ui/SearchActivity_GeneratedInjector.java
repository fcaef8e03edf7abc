package com.draradex.kotlin.feature.search.ui;

/**
 * The generated interface for a Activity's members injector.
 */
public interface SearchActivity_GeneratedInjector {
    /**
     * Injects the injectable members for {@link SearchActivity} into {@code activity}.
     */
    void injectSearchActivity(SearchActivity activity);
}
