/*
 * An ErrorPolicy whose onFailure passes every throwable to Checks.handleException with its context
 * and always returns true.
 */
package unnamed;

public class ErrorLoggingCallback extends ErrorPolicy {
    public ErrorLoggingCallback(CoroutineContext2 coroutineContext2, boolean active) {
        super(coroutineContext2, active);
    }

    @Override
    public final boolean onFailure(Throwable th) {
        Checks.handleException(context, th);
        return true;
    }
}
