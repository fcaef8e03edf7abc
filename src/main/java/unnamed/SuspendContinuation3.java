/*
 * Suspension frame for SuspendableOwner.execute. invokeSuspend stores the incoming result, sets
 * the top bit of label and re-enters execute with this frame.
 */
package unnamed;

public final class SuspendContinuation3 extends a50 {

    final SuspendableOwner this$0;
    Object result;
    int label;
    Object L$0;

    public SuspendContinuation3(SuspendableOwner suspendableOwner, a50 continuation) {
        super(continuation);
        this.this$0 = suspendableOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(this);
    }
}
