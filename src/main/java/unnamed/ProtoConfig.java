/*
 * Protobuf-lite-style message class: its fields hold the message data, and dynamicMethod answers
 * the runtime's requests by numeric code. The static block creates the single default instance and
 * registers it under ProtoConfig.class.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessageBase {
    private static final ProtoConfig DEFAULT_INSTANCE;
    // Message fields, filled in through the message schema.
    private int presenceBits;
    private GeneratedMessageDefault innerConfig;
    private int firstOption;
    private int secondOption;
    private int thirdOption;
    private int fourthOption;
    private int fifthOption;
    private int sixthOption;
    private long timeout;
    private ProtoSettings2 keyHolder;
    private long deadline;
    private IntTripleMessage policy;
    private ProtoMessage2 strategy;
    private int seventhOption;
    private String name = "";

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase messageLite) {
        // Codes are 1-based: 1 returns byte 1, 3 the schema info, 4 a new empty message, 5 a
        // MessageBuilder over the default instance and 6 the default instance; 2 and every other
        // code reach throw null, which throws NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoConfig();
            }
            if (i2 == 4) {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        } else {
            // The schema info is rebuilt on each call from the default instance, and the last
            // entry of its object array is OPTION_VERIFIER.
            RawMessageInfo rawMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", SharedVerifiers.OPTION_VERIFIER});
            return rawMessageInfo;
        }
    }

    static {
        ProtoConfig protoConfig = new ProtoConfig();
        DEFAULT_INSTANCE = protoConfig;
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig.class, protoConfig);
    }
}
