/*
 * Declares the call that injects dependencies into a PlayService.
 */
package com.draradex.kotlin.core.server;

public interface PlayService_GeneratedInjector {
    void injectPlayService(PlayService playService);
}
