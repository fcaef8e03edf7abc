/*
 * A generated message with three int fields. Its single default instance is created and registered
 * in the static block and shared by dynamicMethod.
 */
package unnamed;

public final class IntTripleMessage extends GeneratedMessageBase {
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private static final IntTripleMessage DEFAULT_INSTANCE;

    static {
        IntTripleMessage message = new IntTripleMessage();
        DEFAULT_INSTANCE = message;
        registerDefault(IntTripleMessage.class, message);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase extensionRegistry) {
        // After the shift by one, methodToInvoke 1 yields byte 1, 3 the RawMessageInfo, 4 a fresh
        // instance, 5 a DefaultInstanceWrapper builder and 6 the default; 2 has no case of its
        // own.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new IntTripleMessage();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
