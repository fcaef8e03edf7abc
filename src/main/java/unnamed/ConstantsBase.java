/*
 * Abstract ConstantsRoot subclass that adds FLAG_NONE, assigned 0 in a static block.
 */
package unnamed;

public abstract class ConstantsBase extends ConstantsRoot {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
