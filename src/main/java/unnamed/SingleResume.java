/*
 * Guards a continuation with an atomic decision flag so that a result is dispatched at most once
 * and a second resume fails.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class SingleResume extends CancellableScope {
    private volatile int _decision$volatile;
    /**
     * Updates the volatile int atomically without an extra object per instance; the name string
     * must match the field exactly or class initialisation fails.
     */
    public static final AtomicIntegerFieldUpdater _decision$volatileFU;

    static {
        _decision$volatileFU = AtomicIntegerFieldUpdater.newUpdater(SingleResume.class, "_decision$volatile");
    }

    public SingleResume(z40 first, n50 second) {
        super(first, second);
    }

    @Override
    public final void resume(Object result) {
        int decision;
        do {
            // State 0 is atomically moved to 2 and the call returns without dispatching; state 1
            // dispatches the wrapped result through the intercepted continuation; any other state
            // throws "Already resumed".
            decision = SingleResume._decision$volatileFU.get(this);
            if(decision != 0) {
                if(decision == 1) {
                    AnimationUtils2.dispatchResume(ContextUtils.intercepted(this.continuation), AnimationUtils2.wrapResult(result));
                    return;
                }
                EventThrowerHelper.throwIllegalStateMessage("Already resumed");
                return;
            }
        }
        while(!SingleResume._decision$volatileFU.compareAndSet(this, 0, 2));
    }

    @Override
    public final void resumeWith(Object result) {
        this.resume(result);
    }
}
