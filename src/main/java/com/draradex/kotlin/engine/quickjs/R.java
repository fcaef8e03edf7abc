package com.draradex.kotlin.engine.quickjs;

public final class R {
  private R() {
  }
}
