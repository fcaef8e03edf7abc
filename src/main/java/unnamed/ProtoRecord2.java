/*
 * Message type with an int flags field, start and end times, a nested IntLongMessage payload and a
 * title that defaults to the empty string. Its shared default instance is created and registered
 * with GeneratedMessageBase at class load. dispatch answers numbered requests with a byte 1, a
 * MessageInfo over the default instance, a new instance, a RecordBuilder, or the default instance
 * itself.
 */
package unnamed;

public final class ProtoRecord2 extends GeneratedMessageBase {

    private static final ProtoRecord2 DEFAULT_INSTANCE;
    private int flags;
    private long startTime;
    private long endTime;
    private IntLongMessage payload;
    private String title = "";

    static {
        ProtoRecord2 record = new ProtoRecord2();

        DEFAULT_INSTANCE = record;

        GeneratedMessageBase.registerDefaultInstance(ProtoRecord2.class, record);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase arg1) {
        // Codes are shifted down by one: 1 gives case 0, and 3 to 6 give cases 2 to 5.
        switch (i - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] object = {"", "", "", "", ""};
                ProtoRecord2 protoRecord2 = DEFAULT_INSTANCE;
                return new MessageInfo(protoRecord2, "", object);

            case 3:
                return new ProtoRecord2();

            case 4:
                return new RecordBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                // Codes other than 1, 3, 4, 5 and 6, including 2, reach here, and throw null
                // raises a NullPointerException.
                throw null;
        }
    }
}
