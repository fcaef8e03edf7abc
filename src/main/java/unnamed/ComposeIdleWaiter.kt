/*
 * Forwards awaitIdle to one call made through the owner's compose view.
 */
package unnamed

class ComposeIdleWaiter(private val owner: ComposeViewOwner) {

    suspend fun awaitIdle() {
        owner.androidComposeView.s.a()
    }
}
