/*
 * Abstract effect base that also acts as a pool listener and is disposable and closeable.
 */
package unnamed;

public abstract class AbstractPoolHolder extends BaseEffect implements PoolListener, Disposable, Closeable2 {
    public static final Descriptors POOL = new Descriptors(10);
}
