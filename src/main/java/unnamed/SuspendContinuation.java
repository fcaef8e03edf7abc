/*
 * Holds a resume point for ExceptionGuard.runGuarded: on resume it stores the result, sets the
 * sign bit of label, and re-enters runGuarded with itself.
 */
package unnamed;

public final class SuspendContinuation extends Continuation {
    int label;
    Object result;
    Object savedState0;
    Object savedState1;
    final ExceptionGuard this$0;

    public SuspendContinuation(ExceptionGuard guard, CompletionContinuation completion) {
        super(completion);
        this.this$0 = guard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runGuarded(null, this);
    }
}
