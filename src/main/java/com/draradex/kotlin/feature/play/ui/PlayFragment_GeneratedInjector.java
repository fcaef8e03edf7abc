package com.draradex.kotlin.feature.play.ui;

/**
 * Entry point that fills the injected fields of a PlayFragment instance.
 */
public interface PlayFragment_GeneratedInjector {
  void injectPlayFragment(PlayFragment playFragment);
}
