/*
 * Maps each AnchorType constant's ordinal to a fixed case number from 1 to 5, so switches over
 * anchor side can branch on small integers.
 */
package unnamed;

public abstract class AnchorSideSwitch {
    /**
     * Indexed by ordinal, and sized from values() at class load; slots for constants not assigned
     * below stay 0.
     */
    public static final int[] $SwitchMap$unnamed$AnchorType = new int[AnchorType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time throws a
        // NoSuchFieldError that is ignored, leaving only that slot at 0.
        try {
            $SwitchMap$unnamed$AnchorType[AnchorType.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AnchorType[AnchorType.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AnchorType[AnchorType.TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AnchorType[AnchorType.BASELINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$AnchorType[AnchorType.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
