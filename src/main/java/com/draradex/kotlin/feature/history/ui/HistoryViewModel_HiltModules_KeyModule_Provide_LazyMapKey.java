/*
 * Same class-name key and typed field, used for the KeyModule provide binding.
 */
package com.draradex.kotlin.feature.history.ui;

public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.history.ui.HistoryViewModel";
}
