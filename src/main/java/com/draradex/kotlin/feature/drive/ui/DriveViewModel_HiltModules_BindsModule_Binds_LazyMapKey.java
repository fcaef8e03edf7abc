/*
 * Stores DriveViewModel's fully qualified class name as a string, plus a DriveViewModel-typed
 * field.
 */
package com.draradex.kotlin.feature.drive.ui;

public final class DriveViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.draradex.kotlin.feature.drive.ui.DriveViewModel";

  static DriveViewModel keepFieldType;
}
