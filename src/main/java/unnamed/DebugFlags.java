/*
 * Reads SharedRegistry.INSTANCE during class initialization, so loading this class also
 * initializes SharedRegistry.
 */
package unnamed;

public abstract class DebugFlags {

    public static final int NONE = 0;

    static {
        SharedRegistry modifier = SharedRegistry.INSTANCE;
    }
}
