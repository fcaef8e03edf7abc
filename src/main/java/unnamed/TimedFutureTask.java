/*
 * A future that runs a wrapped callable and drops its reference to the task once it has run or
 * completed. done interrupts the task only when the stored value is a SignalResult with its flag
 * set. describe reports the task, or the remaining delay when this object is a ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimedFutureTask extends AbstractFuture implements RunnableFuture {
    /**
     * Volatile so that a clear made by run or done on one thread is seen by the others; it is null
     * after either call.
     */
    public volatile CallableTask task;

    @Override
    public final String describe() {
        // Reading the field into a local once keeps the null check and the use on the same object
        // even if another thread clears the field.
        Task runnable = this.task;
        if (runnable != null) {

            return ExceptionFactory2.concat(
                    "task=[", runnable.toString(), "]"
            );
        } else if ((Object) this instanceof ScheduledFuture) {
            return "remaining delay=["
                    + ((ScheduledFuture) (Object) this).getDelay(TimeUnit.MILLISECONDS)
                    + "";
        }
        // Returns null when there is neither a task nor a delay to report.
        return null;
    }

    @Override
    public final void done() {
        Object value = this.value;
        // The interrupt fires only for a SignalResult whose flag is true; any other completed
        // value just clears the task.
        if (value instanceof SignalResult && ((SignalResult) value).flag) {
            Task runnable = this.task;
            if (runnable != null) {
                runnable.interrupt();
            }
        }

        // Clearing releases the callable once the future is complete.
        this.task = null;
    }

    @Override
    public final void run() {
        Task runnable = this.task;
        // The local copy lets a concurrent clear happen without causing a null dereference between
        // the check and the call.
        if (runnable != null) {
            runnable.run();
        }

        this.task = null;
    }

    public TimedFutureTask(Callable callable) {
        this.task = new CallableTask(this, callable);
    }

}
