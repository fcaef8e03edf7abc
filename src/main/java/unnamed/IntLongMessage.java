/*
 * A generated message with three int fields and one long field. A single default instance is
 * created and registered once in the static block, and dynamicMethod hands it out.
 */
package unnamed;

public final class IntLongMessage extends GeneratedMessageBase {
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private long timestamp;
    private static final IntLongMessage DEFAULT_INSTANCE;

    static {
        IntLongMessage message = new IntLongMessage();
        DEFAULT_INSTANCE = message;
        registerDefault(IntLongMessage.class, message);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase extensionRegistry) {
        // Cases are shifted down by one. methodToInvoke 1 returns byte 1, 3 returns the
        // RawMessageInfo over the default instance, 4 a new instance, 5 a LiteBuilder on the
        // default, and 6 the default itself.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Schema.VALIDATOR sits third in the object array given to RawMessageInfo.
                Object[] objects = new Object[]{"", "", Schema.VALIDATOR, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new IntLongMessage();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
