/*
 * Holds a boolean outcome with an optional cause. Shared TRUE and FALSE instances with no cause
 * are built at class load, unless SignalFuture.skipSharedInstances is set, in which case both stay
 * null.
 */
package unnamed;

public final class SignalResult {

    public static SignalResult FALSE_INSTANCE;
    public static SignalResult TRUE_INSTANCE;

    public final Throwable cause;
    public final boolean flag;

    static {
        if (SignalFuture.skipSharedInstances) {
            FALSE_INSTANCE = null;
            TRUE_INSTANCE = null;
        } else {
            FALSE_INSTANCE = new SignalResult(null, false);
            TRUE_INSTANCE = new SignalResult(null, true);
        }
    }

    public SignalResult(Throwable throwable, boolean flag) {
        this.flag = flag;
        this.cause = throwable;
    }
}
