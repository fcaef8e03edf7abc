/*
 * Holds one static Descriptors instance, built with the argument 12 when the class loads.
 */
package unnamed;

public final class SharedPaint {

    public static final Descriptors DESCRIPTORS = new Descriptors(12);
}
