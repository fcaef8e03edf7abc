/*
 * Builds a table from each Stage ordinal to a switch case number: Initial maps to 1, Final to 2
 * and Main to 3, and any other constant stays 0.
 */
package unnamed;

public abstract class IaStateMapping {
    public static final int[] $SwitchMap$unnamed$Stage;

    static {
        int[] mapping = new int[Stage.values().length];
        // Each assignment catches NoSuchFieldError separately, so a Stage that lacks one constant
        // still gets the other entries filled.
        try {
            mapping[Stage.Initial.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Stage.Final.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Stage.Main.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Stage = mapping;
    }
}
