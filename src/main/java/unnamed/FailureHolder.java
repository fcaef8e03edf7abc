/*
 * Wraps a non-null Throwable as a failure value; a null cause makes the constructor throw
 * NullPointerException.
 */
package unnamed;

public final class FailureHolder {
    public final Throwable cause;

    static {
        new FailureHolder(new FailureException("Failure occurred while trying to finish a future."));
    }

    public FailureHolder(Throwable th) {
        if (th == null) {
            throw null;
        }
        this.cause = th;
    }
}
