/*
 * Suspend lambda that, when invoked in a scope, passes its stored collector and value to
 * flow.transform.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TransformCollectContinuation(
    private val flow: TransformFlow,
    private val collector: JAFlowCollector<Any?>,
    private val value: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.flow.transform(this.collector, this.value)
    }
}
