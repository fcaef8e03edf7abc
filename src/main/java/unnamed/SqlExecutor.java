/*
 * Runs a SQL string with a one-argument callback as a suspend-style call that takes a
 * continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface SqlExecutor {
    Object execute(String str, Function1 function1, SuspendContinuation continuation);
}
