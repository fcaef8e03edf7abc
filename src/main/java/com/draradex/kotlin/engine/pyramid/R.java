package com.draradex.kotlin.engine.pyramid;

public final class R {
  private R() {
  }
}
