/*
 * Message type whose single default instance is created and registered with GeneratedMessageBase
 * when the class loads. h answers the base class's numbered requests, and the three int fields
 * hold its bit state.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageBase {
    private static final ProtoMessage2 DEFAULT_INSTANCE;

    static {
        ProtoMessage2 defaultInstance = new ProtoMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.e(ProtoMessage2.class, defaultInstance);
    }

    private int bitField0;
    private int bitField1;
    private int bitField2;

    @Override
    public final Object h(int methodToInvoke, GeneratedMessageBase arg) {
        // The request number is shifted down by one: 6 becomes case 5 and returns the shared
        // default, 4 builds a new empty message, and 2 reaches default.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new t94(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
