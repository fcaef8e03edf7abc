/*
 * Continuation that hands control back to its SuspendHost each time it is resumed.
 */
package unnamed;

public final class RetryContinuation extends a50 {
    Object result;
    int label;
    final SuspendHost owner;

    public RetryContinuation(SuspendHost retryHelper, a50 completion) {
        super(completion);
        this.owner = retryHelper;
    }

    @Override // unnamed.a50
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entry, and the stored result travels with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.continueSuspend(this);
    }
}
