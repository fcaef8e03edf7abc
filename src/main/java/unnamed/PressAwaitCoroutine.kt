/*
 * Calls reset on the given ChannelSender and returns nothing.
 */
package unnamed

private suspend fun PressAwaitCoroutine(pressScope: ChannelSender) {
        pressScope.reset()
}
