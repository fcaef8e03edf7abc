package unnamed;

public final class WorkerContinuation extends ContinuationBase {
    final SuspendingWorker owner;

    public WorkerContinuation(SuspendingWorker owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    Object result;
    int label;
    Object first;
    Object second;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells the callee this is a resume, so it restores the saved label
        // instead of starting fresh.
        this.label |= Integer.MIN_VALUE; // 0x80000000
        // Delegate to the owner's suspending method, providing `null` for the first argument.
        return owner.process(null, this);
    }
}
