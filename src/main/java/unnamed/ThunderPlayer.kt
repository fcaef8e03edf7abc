/*
 * Starts Thunder playback and suspends until resumed. If play returns false, the result is null.
 * If the call throws, the result is an error ProtocolResult with code 3. Otherwise, resuming is
 * left to ThunderPlayCallback.
 */
package unnamed

import com.draradex.kotlin.app.thunder.Thunder
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.debug.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Thunder.play(url: String, repo: ParseRepository): ProtocolResult? {
	return suspendCancellableCoroutine { continuation ->
		val play: Boolean
		try {
			play = Thunder.play(url, ThunderPlayCallback(continuation))
		}
		catch (e: CancellationException) {
			throw e
		}
		catch (e: Throwable) {
			LOG.e(e)
			// Checking isActive avoids resuming a continuation that was already resumed or
			// cancelled.
			if (continuation.isActive) {
				continuation.resume(ProtocolResult(null, repo.context.getString(R.string.play_err_thunder), 3))
			}
			return@suspendCancellableCoroutine
		}
		if (!play && continuation.isActive) {
			continuation.resume(null)
		}
	}
}
