/*
 * Protobuf-lite-style message with int kinds, a timestamp and two list fields; the static block
 * registers its single default instance under ProtoSettings.class.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageBase {
    private static final ProtoSettings DEFAULT_INSTANCE;
    // Message fields, filled in through the message schema.
    private int presenceBits;
    private int firstKind;
    private int secondKind;
    private int thirdKind;
    private long timestamp;
    /**
     * Both list fields start as shared empty instances, MessageMap3.EMPTY and
     * StringArrayList.EMPTY.
     */
    private ProtoIntList entries = MessageMap3.EMPTY;
    private ProtoList tags = StringArrayList.EMPTY;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase messageLite) {
        // Code 1 gives byte 1, 3 the schema, 4 a new message, 5 a LiteBuilder and 6 the default
        // instance; code 2 and all other codes throw NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoSettings();
            }
            if (i2 == 4) {
                return new LiteBuilder(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        } else {
            // Alongside its strings, the schema array carries four verifiers and
            // GeneratedMessageLongDefault.class.
            RawMessageInfo rawMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", SharedVerifiers.KIND_VERIFIER, "", StateVerifiers.PRIMARY_VERIFIER, "", EntryVerifiers.ENTRY_VERIFIER, "", StateVerifiers.SECONDARY_VERIFIER, "", GeneratedMessageLongDefault.class, ""});
            return rawMessageInfo;
        }
    }

    static {
        ProtoSettings protoSettings = new ProtoSettings();
        DEFAULT_INSTANCE = protoSettings;
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings.class, protoSettings);
    }
}
