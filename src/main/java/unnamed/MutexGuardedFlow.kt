/*
 * Wraps another KeyedContextElement behind a gate. While the gate is closed, callers suspend and
 * are queued as awaiters. While it is open, they delegate straight to the upstream element.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

class MutexGuardedFlow(val upstream: KeyedContextElement) : KeyedContextElement {
    /**
     * The gate starts open, so collection proceeds at once unless isOpen is cleared elsewhere.
     */
    val mutex = MutexState().apply {
        lock = Any()
        awaiters = mutableListOf<Any?>()
        spareAwaiters = mutableListOf<Any?>()
        isOpen = true
    }

    override suspend fun collectExclusive(function: (Any?) -> Any?): Any? {
        val localMutex = mutex
        // The flag is read under the lock but not rechecked, so a gate that closes after this read
        // does not stop the call.
        val isOpen = synchronized(localMutex.lock) { localMutex.isOpen }
        // Suspends until the gate is opened, then delegates upstream.
        if (!isOpen) {
            suspendCancellableCoroutine<Unit> { continuation ->
                synchronized(localMutex.lock) { localMutex.awaiters.add(continuation) }
                // On cancellation, MutexCancelHandler receives the mutex and this continuation.
                continuation.invokeOnCancellation(MutexCancelHandler(localMutex, continuation, 1))
            }
        }
        return upstream.collectExclusive(function)
    }
}
