/*
 * A static initializer that assembles coroutine debug names. It builds a synthetic stack frame
 * whose class is "_COROUTINE." followed by CloseUtils' simple name, with method "_", placed at the
 * file and line of this initializer. It also looks up the canonical names of ContinuationBase and
 * of this class.
 */
package unnamed;

public abstract class CoroutineDebugUtils {

    public static final int DEBUG_MODE = 0;

    static {
        // A freshly created Exception has this static block as its first frame, which supplies the
        // file name and line number for the synthetic frame.
        Exception exception = new Exception();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        String annotationName = CloseUtils.class.getSimpleName();
        StackTraceElement getStackTraceElement = new StackTraceElement("_COROUTINE.".concat(annotationName), "_",
                stackTrace[0].getFileName(), stackTrace[0].getLineNumber());
        Object continuationCanonicalName;
        // Each getCanonicalName call is wrapped so that any Throwable becomes a FailureResult.
        // When Results.exceptionOf finds a failure, the fixed kotlin class name string is used
        // instead of the looked-up one.
        try {
            continuationCanonicalName = ContinuationBase.class.getCanonicalName();
        } catch (Throwable e) {
            continuationCanonicalName = new FailureResult(e);
        }
        String continuation = (String) (Results.exceptionOf(continuationCanonicalName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : continuationCanonicalName);
        Object stackTraceRecoveryCanonicalName;
        try {
            stackTraceRecoveryCanonicalName = CoroutineDebugUtils.class.getCanonicalName();
        } catch (Throwable e2) {
            stackTraceRecoveryCanonicalName = new FailureResult(e2);
        }
        String stackTraceRecovery = (String) (Results.exceptionOf(stackTraceRecoveryCanonicalName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : stackTraceRecoveryCanonicalName);
    }
}
