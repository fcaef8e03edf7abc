package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body of ErrorToastViewModel.toast: emits the message on the toast stream,
 * suspending while its buffer of 8 is full.
 */
class ShowToastLambda(
    private val viewModel: ErrorToastViewModel,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._toast.emit(message)
    }
}
