/*
 * Wraps one int through IntValueBase; ONE is a shared instance holding 1.
 */
package unnamed;

public final class IntConstant extends IntValueBase {
    public static final IntConstant ONE = new IntConstant(1);

    public IntConstant(int i) {
        super(i);
    }
}
