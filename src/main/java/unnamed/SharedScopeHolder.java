/*
 * Creates one shared CheckedStateFactory at class initialization.
 */
package unnamed;

public abstract class SharedScopeHolder {
    public static final CheckedStateFactory sharedScope;

    static {
        // prepare runs with TrueSupplier before the factory is built.
        Checks.prepare(TrueSupplier.INSTANCE);
        StateCreator stateCreator = StateCreator.INSTANCE;
        sharedScope = new CheckedStateFactory(stateCreator);
    }
}
