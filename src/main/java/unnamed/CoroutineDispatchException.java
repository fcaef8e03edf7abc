/*
 * Checked exception that wraps an error thrown by a coroutine dispatcher. Its message names the
 * dispatcher and the context, and getCause returns the wrapped error.
 */
package unnamed;

public final class CoroutineDispatchException extends Exception {
    private final Throwable cause;

    public CoroutineDispatchException(Throwable cause, Dispatcher2 dispatcher, n50 context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
