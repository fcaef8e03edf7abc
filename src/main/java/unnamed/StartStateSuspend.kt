/*
 * Returns true for every SuspendState except START, without suspending.
 */
package unnamed

suspend fun startStateSuspend(state: SuspendState): Boolean {
    return state != SuspendState.START
}
