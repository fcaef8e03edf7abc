/*
 * For each incoming ItemBatch, forwards only its first TypedItem downstream. A batch without one
 * emits nothing.
 */
package unnamed

class TypedItemCollector(
    val downstream: FlowCollector<Any?>,
    val filter: ItemFilter2,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val item = (value as ItemBatch).items.firstOrNull { it is TypedItem } as? TypedItem
        if (item != null) {
            downstream.emit(item)
        }
    }
}
