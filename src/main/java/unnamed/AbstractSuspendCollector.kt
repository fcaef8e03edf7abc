/*
 * Runs this object's block, after casting it to LambdaCollector, with the collector wrapped in a
 * SafeContinuation bound to the current coroutine context, and always calls releaseIntercepted
 * afterwards.
 */
package unnamed

import kotlin.coroutines.coroutineContext

abstract class AbstractSuspendCollector : DataFlow {

    final override suspend fun collect(collector: FlowCollectorLambda) {
        val safeCollector = SafeContinuation(collector, coroutineContext)
        try {
            (this as LambdaCollector).block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
