/*
 * Records PushViewModel's fully qualified class name as the key string for the KeyModule entry and
 * keeps a static field typed as PushViewModel.
 */
package com.draradex.kotlin.feature.push.ui;

public final class PushViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PushViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.push.ui.PushViewModel";
}
