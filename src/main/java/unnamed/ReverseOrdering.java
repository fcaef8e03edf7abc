/*
 * Ordering that inverts a wrapped ordering by swapping the arguments it passes to compare.
 * Reversing it again returns the wrapped ordering rather than adding another layer.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends ComparatorOrdering implements Serializable {
    private static final long serialVersionUID = 0;
    final ComparatorOrdering forwardOrder;

    public ReverseOrdering(ComparatorOrdering forwardOrder) {
        super(0);
        this.forwardOrder = forwardOrder;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Swapping the arguments rather than negating the result avoids overflow when the forward
        // compare returns Integer.MIN_VALUE.
        return this.forwardOrder.compare(obj2, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReverseOrdering) {
            return this.forwardOrder.equals(((ReverseOrdering) obj).forwardOrder);
        }
        return false;
    }

    @Override
    public final ComparatorOrdering reverse() {
        return this.forwardOrder;
    }

    @Override
    public final int hashCode() {
        // Negating keeps equal wrappers hashing equally while usually differing from the wrapped
        // ordering's own hash.
        return -this.forwardOrder.hashCode();
    }

    @Override
    public final String toString() {
        return this.forwardOrder + ".reverse()";
    }
}
