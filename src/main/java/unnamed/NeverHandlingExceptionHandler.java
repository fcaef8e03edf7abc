/*
 * Handler bound to a parent job that declines every exception, because handlesException always
 * returns false.
 */
package unnamed;

public final class NeverHandlingExceptionHandler extends AbstractHandler {
    @Override
    public final boolean handlesException(Throwable th) {
        return false;
    }

    public NeverHandlingExceptionHandler(ParentJob job) {
        super(job);
    }

}
