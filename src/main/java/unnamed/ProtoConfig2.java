/*
 * A message type whose behaviour all comes from one dispatch method keyed on an operation number,
 * with a shared default instance created and registered when the class loads.
 */
package unnamed;

public final class ProtoConfig2 extends GeneratedMessageBase {
    private static final ProtoConfig2 DEFAULT_INSTANCE;
    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    private boolean zzh;
    private int zzi;
    private int zzj;
    private boolean zzk;

    static {
        ProtoConfig2 protoConfig2 = new ProtoConfig2();
        DEFAULT_INSTANCE = protoConfig2;
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig2.class, protoConfig2);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted down by one: 1 yields byte 1, 3 the message info, 4 a fresh message, 5
        // a builder over the default and 6 the default itself; any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"", "", ProtoSyntax.VERIFIER, "", ContextKeys.VERIFIER, "", EnumChecks.VERIFIER, "", "", "", ""};
                ProtoConfig2 protoConfig2 = DEFAULT_INSTANCE;
                return new MessageInfo(protoConfig2, "", fieldInfo);
            case 3:
                return new ProtoConfig2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
