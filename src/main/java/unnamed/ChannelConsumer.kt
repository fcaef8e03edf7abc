package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel

/**
 * Consumes the channel and applies pending changes for each received signal.
 * Cancels the channel on an unhandled exception.
 */
internal suspend fun Channel<Unit>.consumeApplyRequests() {
    try {
        for (e in this) {
            // Clear the flag before checking, so a signal sent while changes are applied triggers
            // another pass.
            ChangeNotifier.pending.set(false)
			val hasChanges = synchronized(ChangeRegistry.lock) {
				ChangeRegistry.current.changes?.isNotEmpty() == true
			}
			if (hasChanges) {
				ChangeRegistry.applyChanges()
			}
        }
    }
    catch (cause: Throwable) {
        // A non-cancellation failure is wrapped, keeping the original as its cause.
        cancel(cause as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(cause) })
        throw cause
    }

    cancel()
}
