/*
 * Builds a lookup from each ValueType ordinal to a fixed case number from 1 to 9, so code can
 * switch on a ValueType as an int.
 */
package unnamed;

public abstract class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ValueType;

    static {
        // The array is sized from values() at class load, so every ordinal is a valid index. Slots
        // left unset stay 0, which matches none of the case numbers.
        int[] ordinals = new int[ValueType.values().length];
        // Each entry is in its own try, so a constant missing from the loaded ValueType raises
        // NoSuchFieldError and skips only its own slot. Example: BOOLEAN maps to 1 and
        // VALUE_NOT_SET to 9.
        try {
            ordinals[ValueType.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.INTEGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.STRING_SET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.BYTES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ValueType.VALUE_NOT_SET.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ValueType = ordinals;
    }
}
