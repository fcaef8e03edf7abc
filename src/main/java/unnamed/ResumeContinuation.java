/*
 * Suspension frame for ResumableOwner.resume. invokeSuspend records the incoming result, sets the
 * top bit of label and calls resume again with null and this frame.
 */
package unnamed;

public final class ResumeContinuation extends a50 {
    final ResumableOwner this$0;
    Object result;
    int label;
    Object L$0;
    Object L$1;
    Object L$2;

    public ResumeContinuation(ResumableOwner resumableOwner, a50 continuation) {
        super(continuation);
        this.this$0 = resumableOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.this$0.resume(null, this);
    }
}
