/*
 * Collects the flow each time the activity's lifecycle reaches STARTED and hands every value to
 * action. repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and restarts
 * it when the lifecycle returns.
 */
package unnamed

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.draradex.kotlin.core.ui.BaseBindingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CollectWhenStartedContinuation(
    private val activity: BaseBindingActivity<ViewDataBinding>,
    private val flow: Flow<Any?>,
    private val action: suspend (Any?) -> Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val startedState = Lifecycle.State.STARTED
        this.activity.lifecycle.repeatOnLifecycle(startedState) {
            flow.collect { value -> action(value) }
        }
    }
}
