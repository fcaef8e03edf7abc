package com.draradex.kotlin.feature.splash.ui;

/**
 * Hilt entry point that injects the members of a SplashActivity.
 */
public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
