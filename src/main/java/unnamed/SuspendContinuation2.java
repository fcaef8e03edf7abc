/*
 * Continuation frame for a suspending TaskRunner.execute call: on resume it stores the result,
 * sets label's sign bit and re-enters execute with itself.
 */
package unnamed;

public final class SuspendContinuation2 extends SuspendFrame {
    Object savedState0;
    Object savedState1;
    Object savedState2;
    Object savedState3;
    int label;
    Object result;
    final TaskRunner runner;

    public SuspendContinuation2(TaskRunner taskRunner, SuspendFrame completion) {
        super(completion);
        this.runner = taskRunner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.runner.execute(null, 0, this);
    }
}
