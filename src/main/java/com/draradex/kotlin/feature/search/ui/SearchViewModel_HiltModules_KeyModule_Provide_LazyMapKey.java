/*
 * Keeps SearchViewModel's fully qualified class name as a string, beside a static field of that
 * type.
 */
package com.draradex.kotlin.feature.search.ui;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.search.ui.SearchViewModel";
}
