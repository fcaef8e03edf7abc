/*
 * Keeps HomeViewModel's fully qualified class name as a string key for the binds map.
 */
package com.draradex.kotlin.feature.home.ui;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static HomeViewModel keepFieldType;
    public static String lazyClassKeyName = "com.draradex.kotlin.feature.home.ui.HomeViewModel";
}
