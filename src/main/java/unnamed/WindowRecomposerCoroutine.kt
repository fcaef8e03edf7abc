/*
 * Drives a recomposer's recomposition loop under the recomposer's frame clock, suspending until
 * that loop returns. If a DurationScale is supplied, its factor follows the system animation scale
 * through a child job launched in the given scope. The runner also receives the frame clock of the
 * caller's coroutine context. On any exit the scale job is cancelled and this observer is removed
 * from the lifecycle.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WindowRecomposerCoroutine(
  private val systemDurationScaleSettingConsumer: Ref.ObjectRef<DurationScale?>,
  private val recomposer: RecomposeController,
  private val source: LifecycleSource,
  private val self: RecomposerLifecycleObserver,
  private val view: View,
) {
  suspend fun run(scope: CoroutineScope) {
    var systemDurationScaleSettingJob: Job? = null
    try {
      systemDurationScaleSettingJob = systemDurationScaleSettingConsumer.element?.let { durationScale ->
        val scaleFlow = AnimationScale
          .flowFor(view.context.applicationContext)
        // Set synchronously so the factor is correct before the launched collector starts.
        durationScale.scaleFactor.setFloatValue(scaleFlow.value)
        // Keeps the duration scale in step with the system animation scale
        scope.launch { scaleFlow.collect { durationScale.scaleFactor.setFloatValue(it) } }
      }
      val recomposeLoop = RecomposeLoop(recomposer, null)
      val parentFrameClock = FrameClockContext.frameClockOf(currentCoroutineContext())
      @Suppress("UNCHECKED_CAST")
      withContext(
        recomposer.frameClock,
        RecompositionRunner(recomposer, recomposeLoop, parentFrameClock, null) as suspend CoroutineScope.() -> Unit,
      )
    } finally {
      systemDurationScaleSettingJob?.cancel()
      source.lifecycle.removeObserver(self)
    }
  }
}
