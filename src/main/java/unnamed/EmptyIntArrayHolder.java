/*
 * Shares one zero-length int array, created once at class initialisation.
 */
package unnamed;

public abstract class EmptyIntArrayHolder {
    public static final int[] EMPTY_INTS;

    static {
        new Companion(0);
        EMPTY_INTS = new int[0];
    }
}
