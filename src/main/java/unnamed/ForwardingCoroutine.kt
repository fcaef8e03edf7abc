/*
 * Hands the collector straight to the owner's flowCollect, adding nothing.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCoroutine(
  private val owner: FlowOperator,
) {
  suspend fun run(collector: FlowCollector<Any?>) {
    owner.flowCollect(collector)
  }
}
