/*
 * Continuation base whose context is fixed to qm0.INSTANCE. The constructor rejects, via nh.n, any
 * non-null completion with another context.
 */
package unnamed;

public abstract class RestrictedContinuation extends gk {
    @Override
    public n50 getContext() {
        return qm0.INSTANCE;
    }

    public RestrictedContinuation(z40 completion) {
        super(completion);
        if (completion != null && completion.getContext() != qm0.INSTANCE) {
            nh.n("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }
}
