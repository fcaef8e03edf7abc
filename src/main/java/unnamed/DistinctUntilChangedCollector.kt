/*
 * Forwards a value downstream only when it differs from the last one forwarded; while lastValue
 * holds CursorUtils.UNSET, the next value always passes.
 */
package unnamed

class DistinctUntilChangedCollector<T>(
    flow: DistinctUntilChangedFlow<T>,
    @JvmField val lastValue: ObjectRef<Any?>,
    @JvmField val downstream: JAFlowCollector<T>
) : JAFlowCollector<T> {
    override suspend fun emit(value: T) {
        val objectRef = this.lastValue
        val previous = objectRef.element
        // The check uses equality, so an equal but distinct object is dropped; lastValue is
        // updated before the downstream emit.
        if (previous === CursorUtils.UNSET || previous != value) {
            objectRef.element = value
            this.downstream.emit(value)
        }
    }
}
