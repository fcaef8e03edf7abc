package com.draradex.kotlin.feature.live.ui;

/**
 * Holds the class-name key for the {@link LiveViewModel} map binding; the typed field keeps a
 * reference to {@link LiveViewModel}.
 */
public final class LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned; its declared type ties LiveViewModel to this holder. The key string below must
   * equal LiveViewModel's fully qualified name, so moving or renaming the class requires updating
   * it.
   */
  @SuppressWarnings("unused")
  static LiveViewModel keepFieldType;

  /**
   * The key name used for the map binding that corresponds to {@link LiveViewModel}.
   */
  public static String lazyClassKeyName = "com.draradex.kotlin.feature.live.ui.LiveViewModel";
}
