/*
 * Suspend block that passes the resumed result straight through once ResultChecks.throwOnFailure
 * has checked it.
 */
package unnamed;

public final class SuspendResumeCoroutine extends RestrictedSuspendBlock {

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        return obj;
    }

    public SuspendResumeCoroutine(CoroutineContinuation continuation) {
        super(continuation);
    }

}
