/*
 * A small value wrapper for an int mode, with four shared constants for 0 to 3. Equality compares
 * the int, so new ModeFlag(2).equals(DOUBLE) is true.
 */
package unnamed;

public final class ModeFlag {
    public final int value;
    public static final ModeFlag NONE = new ModeFlag(0);
    public static final ModeFlag SINGLE = new ModeFlag(1);
    public static final ModeFlag DOUBLE = new ModeFlag(2);
    public static final ModeFlag TRIPLE = new ModeFlag(3);

    public ModeFlag(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        // Checks identity first, then the value; null and objects of other types give false
        // through instanceof.
        return other == this || other instanceof ModeFlag && ((ModeFlag) other).value == this.value;
    }
}
