package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body of ErrorToastViewModel.error: emits the message on the error stream,
 * suspending while its buffer of 8 is full.
 */
class ShowErrorLambda(
    private val viewModel: ErrorToastViewModel,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._error.emit(message)
    }
}
