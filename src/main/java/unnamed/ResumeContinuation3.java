/*
 * Continuation frame for NestedFlingCoordinator.resetState; it stores the resumed result and calls
 * that method again with itself.
 */
package unnamed;

public final class ResumeContinuation3 extends SuspendContinuation {
    int label;
    Object result;
    Object spilledValue;
    final NestedFlingCoordinator owner;

    public ResumeContinuation3(NestedFlingCoordinator nestedFlingCoordinator, SuspendContinuation continuation) {
        super(continuation);
        this.owner = nestedFlingCoordinator;
    }

    @Override // unnamed.SuspendContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this frame as resumed before resetState receives it
        // again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resetState(this);
    }
}
