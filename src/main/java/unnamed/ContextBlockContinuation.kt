/*
 * Repeats block on the receiver scope for as long as currentContext is active, calling
 * MathUtils.awaitIdle after each pass; a CancellationException is swallowed and the loop goes on
 * unless the context itself is no longer active, in which case it is rethrown.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

suspend inline fun CoroutineScopeLike.contextBlockContinuation(
    currentContext: CoroutineContext,
    crossinline block: suspend CoroutineScopeLike.() -> Unit
) {
    val currentScope = this
    while (currentContext.isActive) {
        try {
            currentScope.block()
            MathUtils.awaitIdle(currentScope)
        } catch (e: CancellationException) {
            if (!currentContext.isActive) {
                throw e
            }
            MathUtils.awaitIdle(currentScope)
        }
    }
}
