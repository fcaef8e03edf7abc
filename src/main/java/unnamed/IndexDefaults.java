package unnamed;

/**
 * Abstract, so it is never instantiated; it only holds the constant below.
 */
public abstract class IndexDefaults {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        // Reading the holder's array makes sure its class is initialised.
        int[] emptyInts = EmptyIntArrayHolder.EMPTY_INTS;
    }
}
