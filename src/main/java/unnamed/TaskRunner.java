/*
 * Closeable runner whose runWith takes a flag, a two-argument block and a continuation handle.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface TaskRunner extends AutoCloseable {
    Object runWith(boolean flag, Function2 block, ContinuationHandle continuation);
}
