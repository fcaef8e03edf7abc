/*
 * Keeps DriveViewModel's fully qualified class name as a string key, next to a
 * DriveViewModel-typed field.
 */
package com.draradex.kotlin.feature.drive.ui;

public final class DriveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DriveViewModel keepFieldType;

  public static String lazyClassKeyName = "com.draradex.kotlin.feature.drive.ui.DriveViewModel";
}
