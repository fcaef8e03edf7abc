/*
 * Continuation for SuspendingCall.execute. On resume it stores the result, sets the sign bit of
 * label and re-enters execute with itself, while L$0 carries a saved value between calls.
 */
package unnamed;

public final class SuspendStateWrapper extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final SuspendingCall this$0;

    public SuspendStateWrapper(SuspendingCall call, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = call;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(this);
    }
}
