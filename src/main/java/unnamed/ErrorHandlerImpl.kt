package unnamed

import com.draradex.kotlin.core.common.LOG
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The exception handler of an ErrorToastViewModel: a coroutine that fails is logged and its
 * message is sent to the view model's error stream (the exception's class name when it has no
 * message).
 */
class ErrorHandlerImpl(private val viewModel: ErrorToastViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LOG.e(exception)
        viewModel.error(exception.message ?: exception.javaClass.simpleName)
    }
}
