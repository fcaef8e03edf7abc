/*
 * Presents a slice of an int array, from start inclusive to end exclusive, as a fixed-size List of
 * Integer. Reads and writes go straight to the shared array, with list index i at array position
 * start + i. subList builds another view over the same array, so writes through either view show
 * in both. start and end are final, so the size never changes.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0;
    final int[] array;
    final int end;
    final int start;

    /**
     * Keeps the given array itself; the arguments come in the order start, end, array.
     */
    public IntArrayView(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object obj) {
        // Any argument that is not an Integer, null included, is reported as absent.
        return (obj instanceof Integer) && IntArrays.indexOf(this.array, ((Integer) obj).intValue(), this.start, this.end) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Other list types fall back to AbstractList's element-by-element comparison.
        if (!(obj instanceof IntArrayView)) {
            return super.equals(obj);
        }
        IntArrayView other = (IntArrayView) obj;
        int size = size();
        if (other.size() != size) {
            return false;
        }
        // Compares the two slices position by position, each with its own start offset.
        for (int i = 0; i < size; i++) {
            if (this.array[this.start + i] != other.array[other.start + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        Checks.checkElementIndex(i, size());
        return Integer.valueOf(this.array[this.start + i]);
    }

    @Override
    public final int hashCode() {
        // Uses the List.hashCode formula for Integer elements, so it matches equal lists of other
        // types: [1, 2] gives 31 * (31 * 1 + 1) + 2 = 994.
        int i = 1;
        for (int i2 = this.start; i2 < this.end; i2++) {
            i = (i * 31) + this.array[i2];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Integer) {
            int i = IntArrays.indexOf(this.array, ((Integer) obj).intValue(), this.start, this.end);
            if (i >= 0) {
                // The helper's hit is an array position; subtracting start turns it into a list
                // index.
                return i - this.start;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        // Always false: subList returns the empty list rather than a zero-length view, and
        // toString reads array[start] with no size check, so a view is expected to hold at least
        // one element.
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int[] iArr = this.array;
            int i2 = this.start;
            // Scans backwards from end - 1 down to start: for array {5, 7, 5} with start 1 and end
            // 3, lastIndexOf(5) stops at position 2 and returns 1.
            int i3 = this.end - 1;
            while (true) {
                if (i3 < i2) {
                    i3 = -1;
                    break;
                } else if (iArr[i3] == intValue) {
                    break;
                } else {
                    i3--;
                }
            }
            if (i3 >= 0) {
                return i3 - this.start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        Integer num = (Integer) obj;
        Checks.checkElementIndex(i, size());
        int[] iArr = this.array;
        int i2 = this.start;
        int i3 = iArr[i2 + i];
        // The Integer is unboxed on store, so a null value throws NullPointerException.
        iArr[i2 + i] = num;
        return Integer.valueOf(i3);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int i, int i2) {
        // Bounds are checked against this view's size, and then offset by start for the new view.
        Checks.checkPositionIndexes(i, i2, size());
        if (i == i2) {
            return Collections.EMPTY_LIST;
        }
        int[] iArr = this.array;
        int i3 = this.start;
        return new IntArrayView(i + i3, i3 + i2, iArr);
    }

    @Override
    public final String toString() {
        // The initial capacity allows about five characters per element.
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        sb.append(this.array[this.start]);
        int i = this.start;
        while (true) {
            i++;
            int i2 = this.end;
            if (i < i2) {
                sb.append(", ");
                sb.append(this.array[i]);
            } else {
                sb.append(']');
                return sb.toString();
            }
        }
    }
}
