package com.draradex.kotlin.core.server;

public final class R {
    private R() {
    }
}
