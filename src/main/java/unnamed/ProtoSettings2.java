/*
 * Message type with two int fields whose shared default instance is created and registered with
 * GeneratedMessageBase at class load. dispatch maps request codes 1 and 3 to 6 to the following: a
 * byte 1, a MessageInfo whose object array ends with SharedConstants.SCHEMA, a new instance, a
 * MessageBuilder over the default instance, and the default instance.
 */
package unnamed;

public final class ProtoSettings2 extends GeneratedMessageBase {

    private static final ProtoSettings2 DEFAULT_INSTANCE;
    private int flags;
    private int count;

    static {
        ProtoSettings2 defaultInstance = new ProtoSettings2();

        DEFAULT_INSTANCE = defaultInstance;

        GeneratedMessageBase.registerDefaultInstance(ProtoSettings2.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessageBase arg1) {
        switch (i - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] object = {"", "", SharedConstants.SCHEMA};
                ProtoSettings2 protoSettings2 = DEFAULT_INSTANCE;
                return new MessageInfo(protoSettings2, "", object);

            case 3:
                return new ProtoSettings2();

            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                // Any other code, 2 among them, ends in a NullPointerException from throw null.
                throw null;
        }
    }
}
