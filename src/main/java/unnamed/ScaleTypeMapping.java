/*
 * Maps ScaleMode ordinals to switch case numbers: FILL to 1, FIT to 2 and other constants to 0. A
 * constant missing at runtime is skipped by the NoSuchFieldError catch.
 */
package unnamed;

public abstract class ScaleTypeMapping {
    public static final int[] $SwitchMap$unnamed$ScaleMode;

    static {
        int[] mapping = new int[ScaleMode.values().length];
        try {
            mapping[ScaleMode.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ScaleMode.FIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$ScaleMode = mapping;
    }
}
