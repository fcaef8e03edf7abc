/*
 * String key naming SettingViewModel, with a typed field referencing that class.
 */
package com.draradex.kotlin.feature.setting.ui;

public final class SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.setting.ui.SettingViewModel";
}
