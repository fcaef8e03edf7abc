/*
 * Future that runs a Runnable and, if it throws, records the throwable as its failure and
 * completes before rethrowing it.
 */
package unnamed;

public final class RunnableFutureTask extends AbstractFuture implements Runnable {
    public final Runnable task;

    public RunnableFutureTask(Runnable runnable) {
        runnable.getClass();
        this.task = runnable;
    }

    @Override
    public final String pendingToString() {
        return ExceptionFactory2.concat("task=[", this.task.toString(), "]");
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            FailureHolder failure = new FailureHolder(th);
            // The compare-and-set succeeds only while no value is set, so an earlier completion
            // keeps its result.
            if (FutureState.ATOMIC_HELPER.casValue(this, null, failure)) {
                AbstractFuture.complete(this);
            }
            throw th;
        }
    }
}
