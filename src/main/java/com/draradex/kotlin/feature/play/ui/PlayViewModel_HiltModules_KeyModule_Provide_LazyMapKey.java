package com.draradex.kotlin.feature.play.ui;

public final class PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The fully qualified name of PlayViewModel, used as the map key; it must match that class.
   */
  public static String lazyClassKeyName = "com.draradex.kotlin.feature.play.ui.PlayViewModel";

  static PlayViewModel keepFieldType;
}
