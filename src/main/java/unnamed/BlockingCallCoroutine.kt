package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

/**
 * Runs [block] on the current thread. The thread is interrupted if the job of this scope
 * is cancelled while the block runs.
 */
private suspend fun CoroutineScope.BlockingCallCoroutine(block: () -> Any?): Any? {
    val outerContext = this.coroutineContext
    try {
        val threadState = ThreadState()
        // onCancelling is true, so the handler fires as soon as the job starts cancelling, not
        // only once it completes.
        threadState.cancelHandle = outerContext.job.invokeOnCompletion(true, threadState)
        val stateUpdater: AtomicIntegerFieldUpdater<ThreadState> = ThreadState.stateUpdater
        while (true) {
            val state = stateUpdater.get(threadState)
            // The block runs in state 0 and in states 2 and 3; any other state is invalid.
            if (state != 0) {
                if (state != 2 && state != 3) {
                    ThreadState.invalidState(state)
                }
            } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                continue
            }
            try {
                return block.invoke()
            } finally {
                // Runs whether the block returns or throws, so interrupt handling for this call
                // ends before the thread moves on.
                threadState.clearInterrupt()
            }
        }
    } catch (e: InterruptedException) {
        // The thread interruption surfaces as coroutine cancellation, with the
        // InterruptedException kept as cause.
        throw CancellationException("Blocking call was interrupted due to parent cancellation")
            .initCause(e)
    }
}
