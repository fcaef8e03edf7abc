/*
 * A message type with scalar, string, nested-message and list fields, whose behaviour all comes
 * from one operation-number dispatch; its default instance is built and registered at class load.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageBase {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int zzd;
    private boolean zzf;
    private boolean zzg;
    private ProtoSettings zzh;
    private boolean zzi;
    private long zzk;
    private long zzl;
    /**
     * The empty string and empty list defaults keep these fields non-null on fresh instances.
     */
    private String zze = "";
    private ProtoList zzj = ProtoArrayList.EMPTY;

    static {
        SettingsProto settingsProto = new SettingsProto();
        DEFAULT_INSTANCE = settingsProto;
        GeneratedMessageBase.registerDefaultInstance(SettingsProto.class, settingsProto);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // The input minus one selects byte 1, the message info, a new instance, a builder or the
        // default; any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"", "", "", "", "", "", Schema.VERIFIER, "", "", ""};
                SettingsProto settingsProto = DEFAULT_INSTANCE;
                return new MessageInfo(settingsProto, "", fieldInfo);
            case 3:
                return new SettingsProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
