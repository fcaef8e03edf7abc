package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Holds two separate event streams, error and toast, each exposed only through a read-only
 * wrapper. The handler is built from this instance.
 */
public abstract class ErrorToastViewModel extends yo3 {
    private final j23 error;
    final hu1 _error;
    final hu1 _toast;
    private final q50 handler;
    private final j23 toast;

    public final j23 getError() {
        return this.error;
    }

    public final j23 getToast() {
        return this.toast;
    }

    public ErrorToastViewModel() {
        // Each stream gets its own g42.d(8, 5, null) object, so error and toast events never share
        // a buffer.
        hu1 flow = g42.d(8, 5, null);
        this._error = flow;
        this.error = new sf2((n23) flow);
        flow = g42.d(8, 5, null);
        this._toast = flow;
        this.toast = new sf2((n23) flow);
        this.handler = new ErrorHandlerImpl(this);
    }

    public final q50 getHandler() {
        return this.handler;
    }

    public final void toast(String str) {
        xx1.N(vr.A(this), null, null, new ShowToastLambda(this, str, null), 3);
    }

    public final void error(String str) {
        xx1.N(vr.A(this), null, null, new ShowErrorLambda(this, str, null), 3);
    }

    /**
     * The launch context combines pd0.d with this view model's handler.
     */
    public final ca1 launchIO(Function1<? super z40, ? extends Object> block) {
        gv scope = vr.A(this);
        be0 coroutineContext = sh0.a;
        pd0 io = pd0.d;
        q50 exceptionHandler = this.handler;
        return xx1.N(scope, u20.y(io, exceptionHandler), null, new LaunchIOLambda(null, block), 2);
    }
}
