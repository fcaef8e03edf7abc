/*
 * Holds one shared zero-length long array, created once at class load.
 */
package unnamed;

public abstract class EmptyLongArrays {

    public static final long[] EMPTY_LONG_ARRAY;

    static {
        new MutableLongBuffer(0);
        EMPTY_LONG_ARRAY = new long[0];
    }
}
