/*
 * Holds one shared, fixed array of five integer attribute identifiers.
 */
package unnamed;

public abstract class ThemeAttributes {
    public static final int[] ATTRIBUTES = {16843071, 16843072, 2130969021, 2130969022, 2130969329};
}
