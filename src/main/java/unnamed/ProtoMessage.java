/*
 * Protobuf-lite message with an enum, an int and a sub-message field plus presence bits.
 * dynamicMethod answers the runtime by code: 1 returns the byte 1, 3 the message schema info, 4 a
 * new instance, 5 a builder and 6 the shared default instance.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int presenceBits;
    private int enumField;
    private int intField;
    private SubMessage messageField;

    static {
        // Registered at class load so the runtime can find the default instance by class.
        LiteMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage argument) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            // Every other code, e.g. 2 or 7, throws a NullPointerException.
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new LiteMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage();
            }
            Object[] objects = {"", "", EnumVerifiers.FIELD_VERIFIER, "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
