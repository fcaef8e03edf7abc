/*
 * Holds the state of a swipe-to-refresh gesture: three animated floats, the refreshing and
 * dismissed flags, the current drag source and a completion signal. awaitRefresh suspends until
 * refreshJob completes, so whichever code completes that signal ends the refresh and starts the
 * exit phase.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class SwipeRefreshController(
    var pivot: SwipeSource,
    val threshold: Float,
    val isVertical: Boolean,
) {
    val startEvents: AnimatedFloat = CommonUtils.animatedFloat()
    val moveEvents: AnimatedFloat = CommonUtils.animatedFloat()
    val endEvents: AnimatedFloat = CommonUtils.animatedFloat()
    val refreshJob = CompletionSignal(true).apply { attachParent(null) }
    var progress: Float? = null
    val isRefreshing: StateHolder = androidx.compose.runtime.c.e(false)
    val isDismissed: StateHolder = androidx.compose.runtime.c.e(false)
    var dragSource: SwipeSource? = null

    // 先执行进入阶段，标记状态后等待完成信号，再执行退出阶段
    suspend fun awaitRefresh() {
        coroutineScope { EnterPhase(this@SwipeRefreshController).invoke(this) }
        (isRefreshing as MutableStateHolder).value = true
        refreshJob.await()
        coroutineScope { ExitPhase(this@SwipeRefreshController).invoke(this) }
    }
}
