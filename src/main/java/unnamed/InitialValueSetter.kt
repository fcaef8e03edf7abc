/*
 * Animates the swipe controller's start events to 1f, tagged with a debug-log provider key.
 */
package unnamed

class InitialValueSetter(private val swipe: SwipeRefreshController) {
    suspend operator fun invoke() {
        val event = swipe.startEvents
        event.animateToValue(
            value = 1f,
            signal = ProviderKey(75, LogHolder.debugLog)
        )
    }
}
