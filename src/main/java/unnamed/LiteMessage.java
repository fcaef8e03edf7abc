/*
 * A protobuf-lite style message; its static block creates the default instance and registers it
 * with GeneratedMessageBase.
 */
package unnamed;

public final class LiteMessage extends GeneratedMessageBase {
    private static final LiteMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int bitField1_;
    private int bitField2_;

    static {
        LiteMessage liteMessage = new LiteMessage();
        DEFAULT_INSTANCE = liteMessage;
        GeneratedMessageBase.registerDefaultInstance(LiteMessage.class, liteMessage);
    }

    // Dispatches on the generated-message method id.
    @Override
    public final Object dispatchProtoMethod(int i, GeneratedMessageBase message) {
        // The id is shifted down by one before the switch. Case 0 returns the byte 1, case 2 a
        // MessageInfo over the default instance, 3 a new instance, 4 a builder and 5 the shared
        // default instance. Case 1 and any other value reach throw null, which raises
        // NullPointerException.
        switch (i - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[5];
                objects[0] = "";
                objects[1] = "";
                objects[2] = ProtoSyntax.INSTANCE;
                objects[3] = "";
                objects[4] = ProtoSyntax.INSTANCE;
                return new MessageInfo(LiteMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new LiteMessage();
            }
            case 4: {
                return new MessageBuilder(LiteMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return LiteMessage.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
