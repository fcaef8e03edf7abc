/*
 * Provides one shared instance; the class has no state or behaviour of its own.
 */
package unnamed;

public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();

    static {
        // Forces initialization of SharedConstants.
        Object sharedconstants = SharedConstants.defaultValue;
    }
}
