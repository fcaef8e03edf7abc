/*
 * Records PushViewModel's fully qualified class name as a string key and keeps a static field
 * typed as PushViewModel.
 */
package com.draradex.kotlin.feature.push.ui;

public final class PushViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PushViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.push.ui.PushViewModel";
}
