/*
 * Declares the single method through which the activity's component fills PushActivity's
 * dependencies.
 */
package com.draradex.kotlin.feature.push.ui;

public interface PushActivity_GeneratedInjector {
  void injectPushActivity(PushActivity pushActivity);
}
