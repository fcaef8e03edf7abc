/*
 * A suspend function object that takes a scope. Invoking it switches to Dispatchers.Main.immediate
 * and runs RepeatWhileStateBlock with the lifecycle, target state, calling scope and block.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LifecycleRepeatBlock(
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State,
    private val block: suspend CoroutineScope.() -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit =
        withContext(Dispatchers.Main.immediate, RepeatWhileStateBlock(lifecycle, state, scope, block))
}
