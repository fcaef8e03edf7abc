/*
 * Equal only to itself, or to another EqualityWrapper when EqualityBase.equals agrees.
 */
package unnamed;

public final class EqualityWrapper extends EqualityBase {
    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof EqualityWrapper) {
                return super.equals(obj);
            }
            return false;
        }
        return true;
    }
}
