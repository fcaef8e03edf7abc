/*
 * Runs the delegate transform, then the failure handler: on a throw, the handler gets the cause
 * through CompletionActions.invokeSafely before the cause is rethrown; otherwise it runs with a
 * collector bound to the current coroutine context.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class ExceptionGuard(
  val delegate: FlowTransform,
  val failureHandler: CompletionAction,
) : DataFlow {
  @Suppress("TooGenericExceptionCaught")
  override suspend fun collect(collector: FlowCollector<*>) {
    try {
      delegate.transform(collector)
    } catch (t: Throwable) {
      CompletionActions.invokeSafely(RethrowingCollector(t), failureHandler, t)
      throw t
    }
    // On normal completion the handler runs with a null cause
    val checkedCollector = ContextCheckingCollector(collector, currentCoroutineContext())
    try {
      failureHandler(checkedCollector, null)
    } finally {
      checkedCollector.releaseIntercepted()
    }
  }
}
