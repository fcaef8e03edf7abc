/*
 * Lookup table from CornerShapeToken ordinals to fixed case numbers 1 to 11, built once when the
 * class loads, so a switch can branch on map[token.ordinal()]. Any token not listed keeps the
 * array default of 0.
 */
package unnamed;

public abstract class CornerSwitchMap {
    /**
     * Indexed by ordinal, e.g. the entry at CornerFull.ordinal() holds 5.
     */
    public static final int[] $SwitchMap$unnamed$CornerShapeToken;

    // Constants missing at runtime are skipped
    static {
        // Sized from values() at load time, so every constant present then has a slot, and
        // unlisted ones read 0 instead of failing.
        int[] map = new int[CornerShapeToken.values().length];
        try {
            map[CornerShapeToken.CornerExtraLarge.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerExtraLargeTop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerExtraSmall.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerExtraSmallTop.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerFull.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerLarge.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerLargeEnd.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerLargeTop.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerMedium.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerNone.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[CornerShapeToken.CornerSmall.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CornerShapeToken = map;
    }
}
