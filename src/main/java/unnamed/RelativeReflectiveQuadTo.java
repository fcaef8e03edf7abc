/*
 * Value object for a path command holding a relative dx, dy offset, with value-based equality,
 * hashing and a readable string form.
 */
package unnamed;

public final class RelativeReflectiveQuadTo extends PathOperation {
    public final float dx;
    public final float dy;

    public RelativeReflectiveQuadTo(float dx, float dy) {
        super(1);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeReflectiveQuadTo)) {
            return false;
        }
        RelativeReflectiveQuadTo relativeQuadTo = (RelativeReflectiveQuadTo) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==, so
        // equals agrees with the bit-based Float.hashCode.
        return Float.compare(this.dx, relativeQuadTo.dx) == 0 && Float.compare(this.dy, relativeQuadTo.dy) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31);
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.appendEnd(new StringBuilder("RelativeReflectiveQuadTo(dx=").append(this.dx).append(", dy="), this.dy, ')');
    }
}
