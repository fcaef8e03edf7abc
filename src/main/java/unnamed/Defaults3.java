/*
 * Holds one shared DefaultToken, built with 0, as DEFAULT.
 */
package unnamed;

public abstract class Defaults3 {
    public static final DefaultToken DEFAULT = new DefaultToken(0);
}
