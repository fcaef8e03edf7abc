/*
 * Contract for a host that is handed an ExecutorService through attachExecutor.
 */
package com.draradex.kotlin.engine.quickjs;

import java.util.concurrent.ExecutorService;

public interface JsBridgeHost {
    void attachExecutor(ExecutorService executorService);
}
