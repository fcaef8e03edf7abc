package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds two separate event streams, error and toast, each exposed only through a read-only
 * wrapper. The handler is built from this instance.
 */
abstract class ErrorToastViewModel : ViewModel() {
    // Each stream gets its own MutableSharedFlow object, so error and toast events never share a
    // buffer.
    internal val _error = MutableSharedFlow<String>(0, 8, BufferOverflow.SUSPEND)
    val error: SharedFlow<String> = _error.asSharedFlow()
    internal val _toast = MutableSharedFlow<String>(0, 8, BufferOverflow.SUSPEND)
    val toast: SharedFlow<String> = _toast.asSharedFlow()

    /** Reports an uncaught failure of launchIO (or of any coroutine started with it) as an error. */
    val handler: CoroutineExceptionHandler = ErrorHandlerImpl(this)

    fun toast(str: String) {
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, ShowToastLambda(this, str))
    }

    fun error(str: String) {
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, ShowErrorLambda(this, str))
    }

    /**
     * The launch context combines Dispatchers.IO with this view model's handler.
     */
    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
        val scope = viewModelScope
        val io = Dispatchers.IO
        val exceptionHandler = handler
        return scope.launch(io + exceptionHandler, CoroutineStart.DEFAULT, LaunchIOLambda(block))
    }
}
