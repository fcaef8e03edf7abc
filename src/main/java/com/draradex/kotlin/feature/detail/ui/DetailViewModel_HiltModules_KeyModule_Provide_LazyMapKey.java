/*
 * Holds the same DetailViewModel class-name string and typed field for the key side.
 */
package com.draradex.kotlin.feature.detail.ui;

public final class DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.detail.ui.DetailViewModel";
}
