/*
 * Calls onPress with the scope and the down event's position wrapped in PressPosition.
 */
package unnamed

class PressCoroutine(
  private val onPress: suspend (PressScope, PressPosition) -> Unit,
  private val pressScope: NestedFlingCoordinator,
  private val down: DownEvent,
) {
  suspend fun run() {
    onPress(pressScope, PressPosition(down.position))
  }
}
