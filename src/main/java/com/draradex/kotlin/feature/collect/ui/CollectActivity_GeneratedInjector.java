/*
 * Declares the single hook that fills a CollectActivity's dependencies.
 */
package com.draradex.kotlin.feature.collect.ui;

public interface CollectActivity_GeneratedInjector {
  void injectCollectActivity(CollectActivity collectActivity);
}
