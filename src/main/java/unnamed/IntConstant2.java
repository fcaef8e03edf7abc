/*
 * Wraps an int level, with four shared constants for levels 0 to 3. Equality compares value, so a
 * new IntConstant2(2) equals LEVEL_2.
 */
package unnamed;

public final class IntConstant2 {

    public static final IntConstant2 LEVEL_0 = new IntConstant2(0);
    public static final IntConstant2 LEVEL_1 = new IntConstant2(1);
    public static final IntConstant2 LEVEL_2 = new IntConstant2(2);
    public static final IntConstant2 LEVEL_3 = new IntConstant2(3);
    public final int value;

    public IntConstant2(int level) {
        this.value = level;
    }

    public boolean equals(Object o) {
        return o == this || o instanceof IntConstant2 && ((IntConstant2) o).value == value;
    }
}
