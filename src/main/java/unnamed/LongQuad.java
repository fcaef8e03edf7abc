/*
 * Immutable holder of four longs that are compared as packed values. equals checks each pair with
 * PackedValue.areEqual in order from first to fourth and stops at the first mismatch. hashCode
 * folds the four fields in that same order using multiplier 31.
 */
package unnamed;

public final class LongQuad {
    public final long first;
    public final long second;
    public final long third;
    public final long fourth;

    public LongQuad(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LongQuad)) {
            return false;
        } else {
            LongQuad that = (LongQuad) other;
            long thatFirst = that.first;
            // A mismatch in an earlier field returns false before any later field is compared.
            if (!PackedValue.areEqual(this.first, thatFirst)) {
                return false;
            } else if (!PackedValue.areEqual(this.second, that.second)) {
                return false;
            } else if (!PackedValue.areEqual(this.third, that.third)) {
                return false;
            } else if (!PackedValue.areEqual(this.fourth, that.fourth)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Reading this static field makes sure PackedValue is initialized before the hash is
        // computed.
        int initTrigger = PackedValue.initTrigger;
        // Each hashLong step mixes the running hash with the next long using 31, and the fourth
        // field's hash is added last, so swapping two fields usually changes the result.
        return CodegenHelpers.hashLong(CodegenHelpers.hashLong(Long.hashCode(this.first) * 31, 31, this.second), 31, this.third) + Long.hashCode(this.fourth);
    }
}
