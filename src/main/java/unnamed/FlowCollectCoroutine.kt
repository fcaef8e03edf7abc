/*
 * Collects the data flow by wrapping the suspend lambda in a CollectorAdapter.
 */
package unnamed

internal suspend fun FlowCollectCoroutine(
    self: DataFlow,
    collector: suspend (value: Any?) -> Unit
) {
    self.collect(CollectorAdapter(collector))
}
