/*
 * Registers the owner as an observer of its own lifecycle when the state is at least INITIALIZED,
 * and otherwise cancels the calling scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class LifecycleStartContinuation(
    private val owner: StartObserver
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if ((owner.lifecycle as StateRegistry).currentState >= LifecycleState.INITIALIZED) {
            owner.lifecycle.addObserver(owner)
        } else {
            // 生命周期尚未初始化时取消当前作用域
            scope.coroutineContext.cancel(null)
        }
    }
}
