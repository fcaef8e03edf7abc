/*
 * A lite-style generated message that keeps one default instance, created and registered at class
 * load. dispatch answers numbered requests with an initialization byte, a message-info descriptor,
 * a new empty message, a builder or the shared default.
 */
package unnamed;

public final class GeneratedMessageDefault extends GeneratedMessageBase {
    private static final GeneratedMessageDefault DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessageBase other) {
        // Requests are numbered from 1, so subtracting 1 gives the case. For example, 4 maps to
        // case 3 and returns a fresh empty message, and 6 maps to case 5 and returns the shared
        // default.
        switch (methodToInvoke - 1) {
            case 0:

                return (byte) 1;
            case 1:

                throw null;
            case 2:
                // The info references DEFAULT_INSTANCE, which the static block has already set by
                // the time any instance exists.
                MessageInfo mi = new MessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", Schema.INSTANCE});
                return mi;
            case 3:
                return new GeneratedMessageDefault();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:

                throw null;

        }
    }

    static {
        GeneratedMessageDefault defaultInstance = new GeneratedMessageDefault();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration runs after the field is assigned, so the registered default and
        // DEFAULT_INSTANCE are the same object.
        registerDefaultInstance(GeneratedMessageDefault.class, defaultInstance);
    }
}
