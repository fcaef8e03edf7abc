/*
 * Maps each RedirectStatus ordinal to a case number from 1 to 4 for switches over redirect status.
 */
package unnamed;

public abstract class RedirectStatusSwitchMap {
    public static final int[] $SwitchMap$unnamed$RedirectStatus;

    static {
        // Filled in a local array and published to the static field only after every entry is set;
        // unlisted constants keep 0.
        int[] ordinals = new int[RedirectStatus.values().length];
        try {
            ordinals[RedirectStatus.Redirected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RedirectStatus.Cancelled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RedirectStatus.RedirectCancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RedirectStatus.None.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RedirectStatus = ordinals;
    }
}
