/*
 * Turns a stream of counts into a single START sharing command. It sends START the first time a
 * positive count arrives, and the shared flag keeps later counts from sending it again.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class FirstEmitGate(
    val startedFlag: Ref.BooleanRef,
    val downstream: FlowCollector<SharingCommand>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        emitIfFirst((value as Number).toInt())
    }

    suspend fun emitIfFirst(count: Int) {
        // Zero and negative counts are ignored; e.g. counts 0, 2, 5 emit START once, on 2.
        if (count > 0 && !startedFlag.element) {
            startedFlag.element = true
            downstream.emit(SharingCommand.START)
        }
    }
}
