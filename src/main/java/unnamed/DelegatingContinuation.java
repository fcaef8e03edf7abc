/*
 * Continuation that forwards every result to a delegate but reports its own CoroutineContext2, the
 * one given at construction. getCallerFrame exposes the delegate as the caller frame when the
 * delegate is a StackFrame, so stack walking continues through it, and returns null otherwise.
 */
package unnamed;

public final class DelegatingContinuation implements Continuation2, StackFrame {

    public final Continuation2 delegate;
    public final CoroutineContext2 context;

    public DelegatingContinuation(Continuation2 delegate, CoroutineContext2 context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override // unnamed.StackFrame
    public final StackFrame getCallerFrame() {
        Continuation2 continuation2 = this.delegate;
        if (continuation2 instanceof StackFrame) {
            return (StackFrame) continuation2;
        }
        return null;
    }

    @Override // unnamed.Continuation2
    public final CoroutineContext2 getContext() {
        return this.context;
    }

    @Override // unnamed.Continuation2
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
