/*
 * Message class whose dynamicMethod answers numbered requests from its base class. It can return a
 * constant byte 1, a t94 object built around the shared default instance, a fresh instance, a
 * builder, or the default instance itself.
 */
package unnamed;

public final class DefaultProtoMessage extends GeneratedMessageBase {

    private static final DefaultProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int version;
    private int minorVersion;
    private ConfigMessage config;

    @Override
    public final Object dynamicMethod(int what, GeneratedMessageBase arg) {
        // The request number is shifted down by one, so request 1 reaches case 0. Request 2 and
        // any unlisted number end in throw null, which raises a NullPointerException.
        switch (what - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = {"", "", "", VersionVerifier.INSTANCE, "", p34.l};
                return new t94(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DefaultProtoMessage();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // The single default instance is created and registered with the base class at class load,
        // before any dynamicMethod call can return it.
        DefaultProtoMessage messageLite = new DefaultProtoMessage();
        DEFAULT_INSTANCE = messageLite;
        registerDefaultInstance(DefaultProtoMessage.class, messageLite);
    }
}
