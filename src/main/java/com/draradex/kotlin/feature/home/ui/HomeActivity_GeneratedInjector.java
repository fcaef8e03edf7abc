/*
 * Entry point through which a component injects the fields of a HomeActivity.
 */
package com.draradex.kotlin.feature.home.ui;

public interface HomeActivity_GeneratedInjector {
    void injectHomeActivity(HomeActivity homeActivity);
}
