/*
 * Calls the holder's own action with the holder itself as argument.
 */
package unnamed

suspend fun runOwnerAction(owner: OwnerHolder) {
    owner.action(owner)
}
