package unnamed

import kotlinx.coroutines.CoroutineScope

/** The coroutine body of ErrorToastViewModel.launchIO: runs the caller's block in its scope. */
class LaunchIOLambda(private val block: suspend CoroutineScope.() -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.block()
    }
}
