/*
 * Holds one float constant, HALF, set once at class initialization from a raw bit pattern through
 * Float.intBitsToFloat.
 */
package unnamed;

public abstract class FloatConstants {
    public static final float HALF;

    static {
        Float.floatToRawIntBits(1.0f);
        Float.floatToRawIntBits(-1.0f);
        HALF = Float.intBitsToFloat(1056964608);
    }
}
