package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Holds two separate event streams, error and toast, each exposed only through a read-only
 * wrapper. The handler is built from this instance.
 */
public abstract class ErrorToastViewModel extends ViewModel {
    private final SharedFlow error;
    final MutableSharedFlow _error;
    final MutableSharedFlow _toast;
    private final CoroutineExceptionHandler handler;
    private final SharedFlow toast;

    public final SharedFlow getError() {
        return this.error;
    }

    public final SharedFlow getToast() {
        return this.toast;
    }

    public ErrorToastViewModel() {
        // Each stream gets its own MutableSharedFlow object, so error and toast events never share
        // a buffer.
        MutableSharedFlow flow = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        this._error = flow;
        this.error = FlowKt.asSharedFlow(flow);
        flow = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        this._toast = flow;
        this.toast = FlowKt.asSharedFlow(flow);
        this.handler = new ErrorHandlerImpl(this);
    }

    public final CoroutineExceptionHandler getHandler() {
        return this.handler;
    }

    public final void toast(String str) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowToastLambda(this, str, null));
    }

    public final void error(String str) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowErrorLambda(this, str, null));
    }

    /**
     * The launch context combines Dispatchers.IO with this view model's handler.
     */
    public final Job launchIO(Function1<? super Continuation, ? extends Object> block) {
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        CoroutineDispatcher io = Dispatchers.getIO();
        CoroutineExceptionHandler exceptionHandler = this.handler;
        return BuildersKt.launch(scope, io.plus(exceptionHandler), CoroutineStart.DEFAULT, new LaunchIOLambda(null, block));
    }
}
