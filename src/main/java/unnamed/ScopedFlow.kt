/*
 * Runs block against a SafeCollector that wraps the caller's collector in the current coroutine
 * context, releases it afterwards, then collects the upstream flow.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class ScopedFlow(
    @JvmField val block: suspend (JAFlowCollector<Any?>) -> Unit,
    mutableStateFlowImpl: MutableStateFlowImpl<Any?>
) : DataFlow<Any?> {
    @JvmField
    val upstream: DataFlow<Any?> = mutableStateFlowImpl

    override suspend fun collect(collector: JAFlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            this.block.invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
        // Reached only if block returns normally; upstream receives the original, unwrapped
        // collector.
        this.upstream.collect(collector)
    }
}
