/*
 * CancellableScope whose shouldRetry returns false for every error. Both constructor arguments are
 * passed straight to the base class.
 */
package unnamed;

public final class NonPropagatingScope extends CancellableScope {

    @Override
    public boolean shouldRetry(Throwable error) {
        return false;
    }

    public NonPropagatingScope(z40 scopeUpdate,
                               n50 parentContext) {
        super(scopeUpdate, parentContext);
    }
}
