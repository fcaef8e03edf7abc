/*
 * Resumption state for FlagTask.execute. It stores the resumed result, sets the high bit of label,
 * and re-enters execute with this object and null/false arguments.
 */
package unnamed;

public final class FlagTaskContinuation extends ContinuationBase {
    Object first;
    Object second;
    boolean flag;
    int label;
    Object result;

    public FlagTaskContinuation(CoroutineCallback continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return FlagTask.execute(null, false, null, this);
    }
}
