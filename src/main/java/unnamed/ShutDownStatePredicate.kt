/*
 * Returns true only when the given service state is ShutDown.
 */
package unnamed

suspend fun ShutDownStatePredicate(state: ServiceState): Boolean = state == ServiceState.ShutDown
