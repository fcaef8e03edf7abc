package unnamed;

public class DefaultValues {

    /**
     * Always 0, with no flag bits set.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // Reads the shared instance so its class gets initialized
        SharedDefaults instance = SharedDefaults.INSTANCE;
    }
}
