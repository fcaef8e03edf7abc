/*
 * Fills the injected fields of a FastSearchActivity instance.
 */
package com.draradex.kotlin.feature.search.ui;

public interface FastSearchActivity_GeneratedInjector {
  void injectFastSearchActivity(FastSearchActivity fastSearchActivity);
}
