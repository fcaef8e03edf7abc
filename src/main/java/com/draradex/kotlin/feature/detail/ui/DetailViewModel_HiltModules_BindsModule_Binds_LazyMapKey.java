/*
 * Keeps DetailViewModel's fully qualified class name as a string, next to a field of that type.
 */
package com.draradex.kotlin.feature.detail.ui;

public final class DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.detail.ui.DetailViewModel";
}
