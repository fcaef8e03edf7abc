package unnamed;

public abstract class CodecRegistry {
    /**
     * Shared serializer, created once when this class first loads.
     */
    public static final DefaultSerializer serializer = new DefaultSerializer();

    static {
        // Forces the registry to be initialized together with this class.
        ProtoRegistry registry = ProtoRegistry.INSTANCE;
    }
}
