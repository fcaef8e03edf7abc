/*
 * Protobuf-lite-style message with four int options and a presence bit field; the static block
 * registers its single default instance under ProtoRecord.class.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessageBase {
    private static final ProtoRecord DEFAULT_INSTANCE;
    // Message fields, filled in through the message schema.
    private int presenceBits;
    private int firstOption;
    private int secondOption;
    private int thirdOption;
    private int fourthOption;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase messageLite) {
        // Same code mapping as ProtoConfig: 1 gives byte 1, 3 the schema, 4 a new message, 5 a
        // ProtoRecordBuilder and 6 the default instance, while other codes throw
        // NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoRecord();
            }
            if (i2 == 4) {
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        } else {
            // This schema's object array holds only strings, with no verifier entries.
            RawMessageInfo rawMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            return rawMessageInfo;
        }
    }

    static {
        ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        GeneratedMessageBase.registerDefaultInstance(ProtoRecord.class, protoRecord);
    }
}
