package unnamed

class FirstMatchCollector(
    val predicate: suspend (Any?) -> Boolean,
    val holder: ObjectRef<Any?>,
) : FlowCollector<Any?> {

    // Stores the first matching value and aborts the collection.
    override suspend fun emit(value: Any?) {
        if (predicate.invoke(value)) {
            holder.element = value
            // Throwing ends collection at the first match, so later values are never tested.
            throw StopCollectionException(this)
        }
    }
}
