/*
 * Holds the view model's fully qualified class name as a string key.
 */
package com.draradex.kotlin.feature.collect.ui;

public final class CollectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.draradex.kotlin.feature.collect.ui.CollectViewModel";

  static CollectViewModel keepFieldType;
}
