/*
 * Emits the current data state to a collector, then streams later cache states until a final state
 * arrives. The first state is read inside the data flow's own scope context. The follow-up flow
 * notifies the data flow when collection starts and finishes, and skips any states equal to the
 * one already handled. Error states become thrown exceptions at either stage.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

open class DataUpdate<T>(private val dataUpdate: DataFlow<T>) {

	@Suppress("UNCHECKED_CAST")
	suspend fun collectUpdates(collector: FlowCollector<T>) {
		// The initial read runs in the data flow's scope context rather than in the collector's
		// context.
		val state =
            withContext(dataUpdate.scope.coroutineContext) {
                dataUpdate.readCurrentState(false)
            }

		// Any other state type falls to the empty else branch and goes on to stream updates with
		// no initial emission.
		when (state) {
            is DataState<*> -> {
                collector.emit(state.value as T)
            }
            is UninitializedState<*> -> {
                throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
            is ErrorResult<*> -> {
					// Exception case. Rethrow the exception.
                throw state.error
            }
            is FinalState -> {
					// Nothing more will be emitted.
                return
            }
            else -> {
            }
        }

		// dropWhile removes only leading states equal to the first one, so that value is not
		// emitted twice. takeWhile ends the stream at a FinalState before map sees it.
		val updates =
            dataUpdate.cache.states
                .onStart { dataUpdate.onCollectorStarted() }
                .takeWhile { it !is FinalState }
                .dropWhile { it == state }
                .map {
                    when (it) {
                        is DataState<*> -> it.value as T
                        is ErrorResult<*> -> throw it.error
                        else -> throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: " +
                                "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                        )
                    }
                }
                .onCompletion { dataUpdate.onCollectorFinished() }

		collector.emitAll(updates)
	}
}
