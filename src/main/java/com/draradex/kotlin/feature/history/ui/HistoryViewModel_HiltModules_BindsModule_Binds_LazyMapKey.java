/*
 * Keeps HistoryViewModel's fully qualified class name as a string key, with a field typed to that
 * class.
 */
package com.draradex.kotlin.feature.history.ui;

public final class HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.history.ui.HistoryViewModel";
}
