/*
 * Unwraps cache entry results before they go downstream. Successful values are forwarded and
 * errors are rethrown. Signal and failure states stop emission without forwarding anything.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DataStoreErrorFilter(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException for any value that is not a CacheEntryResult.
        val state = value as CacheEntryResult
        val item = when (state) {
            is ErrorResult -> throw state.cause
            is IndexedValue2 -> state.value
            is CacheSignal, is FailureResult -> {
                throwIllegalStateMessage(
                    "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
                // The return keeps these states from reaching downstream, whatever
                // throwIllegalStateMessage does.
                return
            }
            else -> {
                DebugTrace.unreachable()
                return
            }
        }

        downstream.emit(item)
    }
}
