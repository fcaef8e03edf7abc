/*
 * Declares the hook through which LivePlayActivity receives its injected fields.
 */
package com.draradex.kotlin.feature.live.ui;

public interface LivePlayActivity_GeneratedInjector {
  void injectLivePlayActivity(LivePlayActivity livePlayActivity);
}
