/*
 * Holds parallel tags and values arrays with a mutable flag, and EMPTY is a shared instance with
 * no entries. Equality compares tags with Arrays.equals and values with Arrays.deepEquals,
 * ignoring mutable and memoizedHashCode.
 */
package unnamed;

import java.util.Arrays;

public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(new int[0], new Object[0], false);
    public boolean mutable;
    public int memoizedHashCode = -1;
    public final int[] tags;
    public final Object[] values;

    public UnknownFieldSet(int[] tags, Object[] values, boolean mutable) {
        this.mutable = mutable;
        this.tags = tags;
        this.values = values;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Two instances compare equal when their tags and values match.
        if (!(object instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet other = (UnknownFieldSet) object;
        return Arrays.equals(tags, other.tags) && Arrays.deepEquals(values, other.values);
    }

    @Override
    public final int hashCode() {
        // Returns a constant, so all instances hash alike, which stays consistent with equals;
        // memoizedHashCode is never read.
        return 506991;
    }
}
