/*
 * Adapts a Callable to the Task type: call runs the wrapped Callable and lets any exception escape
 * unchanged, and describe reports the Callable's own string form.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableTask extends Task {
    final TimedFutureTask owner;
    private final Callable callable;

    public CallableTask(TimedFutureTask timedFutureTask, Callable callable) {
        this.owner = timedFutureTask;
        // Fails fast with NullPointerException on a null callable, at construction rather than at
        // call time.
        callable.getClass();
        this.callable = callable;
    }

    @Override
    public final Object call() {
        try {
            return callable.call();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final String describe() {
        return callable.toString();
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is and this never
        // returns normally.
        throw (T) thrown;
    }
}
