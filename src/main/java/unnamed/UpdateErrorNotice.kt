package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the message of a failed update check to every listener, in the checker's scope.
 */
class UpdateErrorNotice(
    private val owner: VideoUpdateChecker,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in owner.listeners) {
            listener.onCheckError(message)
        }
    }
}
