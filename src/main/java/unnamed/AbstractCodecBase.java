/*
 * Abstract base whose two constructors each call the parent constructor with zero.
 */
package unnamed;

public abstract class AbstractCodecBase extends AbstractTypedValue {
    public AbstractCodecBase() {
        super(0);
    }

    public AbstractCodecBase(int i) {
        super(0);
    }
}
