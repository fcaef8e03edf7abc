/*
 * Generated message type with four int fields whose default instance is registered when the class
 * loads. dynamicMethod dispatches on a method number to return the stored init flag, the message
 * info, a new instance, a builder or the default instance, and otherwise stores a new init flag.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageBase {

    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();

    // Field names are resolved reflectively through the message info.
    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;

    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // Method 1 returns the flag, 3 the message info, 4 a new instance, 5 a builder over the
        // default instance, and 6 the default instance. Any other number, including 2, stores the
        // flag.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            // A null argument stores 0 and a non-null one stores 1, replacing the
                            // initial 2.
                            this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                            return null;
                        }

                        return DEFAULT_INSTANCE;
                    }

                    return new DefaultBuilder(DEFAULT_INSTANCE);
                }

                return new ProtoMessage3();
            }

            // The object table and encoded string are read together by MessageInfo, which decodes
            // flags from the string's leading chars.
            Object[] objects = new Object[]{"", "", ProtoSyntax.VERIFIER, "", "", Descriptors.VERIFIER};
            ProtoMessage3 defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance,
                    "",
                    objects);
        }
        return this.memoizedIsInitialized;
    }
}
