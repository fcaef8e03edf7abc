/*
 * Loading this class registers DefaultListener.INSTANCE with Checks once; VALUE is always 0.
 */
package unnamed;

public abstract class Defaults2 {
    public static final int VALUE;

    static {
        VALUE = 0;
        Checks.register(DefaultListener.INSTANCE);
    }
}
