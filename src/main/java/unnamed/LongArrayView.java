/*
 * Presents array[start, end) as a List<Long> without copying. set writes through to the shared
 * array, and subList returns another view over the same array. Searching and hashing walk the raw
 * long values and unbox the probe once. equals compares element by element when both sides are
 * this view type, and falls back to AbstractList's comparison otherwise.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A fixed-size list view over a range of a long array.
 */
public final class LongArrayView extends AbstractList<Long>
        implements RandomAccess, Serializable {
    /**
     * Shared with the caller and any sublists, so a write through set is visible to all of them.
     */
    final long[] array;

    /**
     * Array index of the first element (inclusive).
     */
    final int start;

    // Array index of element after the last element (exclusive).
    final int end;

    public LongArrayView(long[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public Long get(int index) {
        qk1.z(index, size());
        return array[start + index];
    }

    @Override
    public boolean contains(Object o) {
        if (o instanceof Long) {
            long target = (Long) o;
            for (int i = start; i < end; i++) {
                if (array[i] == target) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always reports non-empty, which relies on start < end. subList keeps that true by returning
     * an empty list for equal bounds.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Long set(int index, Long element) {
        qk1.z(index, size());
        long oldValue = array[start + index];
        // Unboxing element means a null element throws NullPointerException.
        array[start + index] = element;
        return oldValue;
    }

    @Override
    public List<Long> subList(int fromIndex, int toIndex) {
        qk1.D(fromIndex, toIndex, size());
        // On a view starting at 5, fromIndex 1 and toIndex 3 give a view over array[6, 8).
        return (fromIndex == toIndex)
                ? Collections.emptyList()
                : new LongArrayView(
                array,
                start + fromIndex,
                start + toIndex);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof LongArrayView) {
            LongArrayView that = (LongArrayView) object;
            int size = size();
            if (that.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (array[start + i] != that.array[that.start + i]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int i = start; i < end; i++) {
            // Uses the same multiply-by-31 fold as List.hashCode, applied to each element's sv3.F
            // value.
            result = 31 * result + sv3.F(array[i]);
        }
        return result;
    }

    @Override
    public int indexOf(Object o) {
        if (o instanceof Long) {
            long target = (Long) o;
            for (int i = start; i < end; i++) {
                if (array[i] == target) {
                    // The result is relative to start, not an array index: with start 4, a match
                    // at array index 6 returns 2.
                    return i - start;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        if (o instanceof Long) {
            long target = (Long) o;
            for (int i = end - 1; i >= start; i--) {
                if (array[i] == target) {
                    return i - start;
                }
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public String toString() {
        // Sizes the buffer at ten characters per element. Like isEmpty, it reads array[start]
        // assuming the view is non-empty.
        StringBuilder builder = new StringBuilder(size() * 10);
        builder.append('[').append(array[start]);
        for (int i = start + 1; i < end; i++) {
            builder.append(", ").append(array[i]);
        }
        builder.append(']');
        return builder.toString();
    }

    private static final long serialVersionUID = 0;
}
