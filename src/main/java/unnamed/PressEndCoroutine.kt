/*
 * Marks the coordinator as flinging and tries to lock its nested-scroll mutex without suspending.
 */
package unnamed

/**
 * @param pressScope PressScope的参考。
 */
private fun PressEndCoroutine(pressScope: NestedFlingCoordinator) {
    pressScope.isFlinging = true
    pressScope.nestedScrollMutex.tryLock()
}
