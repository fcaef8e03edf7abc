/*
 * Continuation for DataUpdate.performUpdate. On resume it stores the result, sets the sign bit of
 * label and re-enters performUpdate with itself, while L$0 and L$1 are extra slots held across
 * calls.
 */
package unnamed;

public final class SuspendResultContinuation
extends Continuation {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    final DataUpdate this$0;

    public SuspendResultContinuation(DataUpdate dataUpdate, Continuation continuation) {
        super(continuation);
        this.this$0 = dataUpdate;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return DataUpdate.performUpdate(this.this$0, this);
    }
}
