/*
 * Declares the single method that injects a PlayActivity's members.
 */
package com.draradex.kotlin.feature.play.ui;

public interface PlayActivity_GeneratedInjector {
  void injectPlayActivity(PlayActivity playActivity);
}
