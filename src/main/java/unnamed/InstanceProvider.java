/*
 * Provider and Lazy that always returns the object passed to its constructor.
 */
package unnamed;

public final class InstanceProvider implements Provider, Lazy {
    public final Object instance;
    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object get() {
        return instance;
    }
}
