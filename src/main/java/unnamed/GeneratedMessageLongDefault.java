/*
 * A lite-style generated message with two int bit fields and two long fields, timestamp and
 * deadline. Class load creates and registers the default instance. dispatch hands that default out
 * for info, builder and default requests, and creates a new empty message on request.
 */
package unnamed;

public final class GeneratedMessageLongDefault extends GeneratedMessageBase {
    private static final GeneratedMessageLongDefault DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private long timestamp;
    private long deadline;

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessageBase other) {
        // Requests are numbered from 1. For example, 5 becomes case 4 and returns a LiteBuilder
        // seeded with the default, and 3 becomes case 2 and builds the message info.
        switch (methodToInvoke - 1) {
            case 0:

                return (byte) 1;
            case 1:

                throw null;
            case 2:
                // Unlike the plain default message, the info array carries
                // Descriptors.DEFAULT_DESCRIPTOR plus two extra entries, one for each added field
                // position.
                MessageInfo mi = new MessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", Descriptors.DEFAULT_DESCRIPTOR, "", ""});
                return mi;
            case 3:
                return new GeneratedMessageLongDefault();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:

                throw null;

        }
    }

    static {
        GeneratedMessageLongDefault defaultInstance = new GeneratedMessageLongDefault();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(GeneratedMessageLongDefault.class, defaultInstance);
    }
}
