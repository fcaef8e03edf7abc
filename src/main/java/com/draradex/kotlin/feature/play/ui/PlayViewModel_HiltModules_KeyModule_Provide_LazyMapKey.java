/*
 * Holds PlayViewModel's fully qualified class name as a public static string key.
 */
package com.draradex.kotlin.feature.play.ui;

public final class PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static PlayViewModel keepFieldType;

    /**
     * Written out by hand, so it matches only while PlayViewModel keeps this package and name.
     */
    public static String lazyClassKeyName = "com.draradex.kotlin.feature.play.ui.PlayViewModel";
}
