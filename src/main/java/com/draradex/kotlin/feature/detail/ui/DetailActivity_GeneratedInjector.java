/*
 * Declares the hook through which the activity's component fills DetailActivity's fields.
 */
package com.draradex.kotlin.feature.detail.ui;

public interface DetailActivity_GeneratedInjector {
  void injectDetailActivity(DetailActivity detailActivity);
}
