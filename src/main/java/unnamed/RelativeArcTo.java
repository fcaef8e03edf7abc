/*
 * Immutable value for a relative elliptical arc path command: two radii, theta, the more-than-half
 * and positive-arc flags, and an end offset. Equality compares every field, floats through
 * Float.compare. hashCode mixes the fields in the same order using multiplier 31.
 */
package unnamed;

public final class RelativeArcTo extends PathCommand {

    public final float horizontalEllipseRadius;

    public final float verticalEllipseRadius;

    public final float theta;

    public final boolean isMoreThanHalf;

    public final boolean isPositiveArc;

    public final float endDx;

    public final float endDy;

    public RelativeArcTo(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float endDx, float endDy) {
        super(3);
        this.horizontalEllipseRadius = horizontalEllipseRadius;
        this.verticalEllipseRadius = verticalEllipseRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.endDx = endDx;
        this.endDy = endDy;
    }

    @Override
    public final boolean equals(final Object from) {
        // Identity shortcut skips the seven field checks.
        if (this == from) {
            return true;
        }
        if (!(from instanceof RelativeArcTo)) {
            return false;
        }
        final RelativeArcTo other = (RelativeArcTo) from;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
        // -0.0f, which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.horizontalEllipseRadius, other.horizontalEllipseRadius) != 0) {
            return false;
        }
        if (Float.compare(this.verticalEllipseRadius, other.verticalEllipseRadius) != 0) {
            return false;
        }
        if (Float.compare(this.theta, other.theta) != 0) {
            return false;
        }
        if (this.isMoreThanHalf != other.isMoreThanHalf) {
            return false;
        }
        if (this.isPositiveArc != other.isPositiveArc) {
            return false;
        }
        if (Float.compare(this.endDx, other.endDx) != 0) {
            return false;
        }
        return Float.compare(this.endDy, other.endDy) == 0;
    }

    @Override
    public final int hashCode() {
        // The first field is multiplied here; each mix step folds in one more field, and endDy is
        // added last with no further multiply.
        int n = Float.hashCode(this.horizontalEllipseRadius) * 31;
        n = HashHelper.mixFloat(this.verticalEllipseRadius, n, 31);
        n = HashHelper.mixFloat(this.theta, n, 31);
        n = HashHelper.mixBoolean(n, 31, this.isMoreThanHalf);
        n = HashHelper.mixBoolean(n, 31, this.isPositiveArc);
        n = HashHelper.mixFloat(this.endDx, n, 31);
        return Float.hashCode(this.endDy) + n;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("RelativeArcTo(horizontalEllipseRadius=");
        sb.append(this.horizontalEllipseRadius);
        sb.append(", verticalEllipseRadius=");
        sb.append(this.verticalEllipseRadius);
        sb.append(", theta=");
        sb.append(this.theta);
        sb.append(", isMoreThanHalf=");
        sb.append(this.isMoreThanHalf);
        sb.append(", isPositiveArc=");
        sb.append(this.isPositiveArc);
        sb.append("");
        sb.append(this.endDx);
        sb.append("");
        return StringBuilders.closeWith(sb, this.endDy, ')');
    }
}
