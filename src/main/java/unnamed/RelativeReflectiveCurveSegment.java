/*
 * An immutable path segment holding two relative control-point offsets, with value equality over
 * its four floats and a readable string form.
 */
package unnamed;

public final class RelativeReflectiveCurveSegment extends PathSegment {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeReflectiveCurveSegment(float dx1, float dy1, float dx2, float dy2) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeReflectiveCurveSegment)) {
            return false;
        }
        RelativeReflectiveCurveSegment relativeReflectiveCurveSegment = (RelativeReflectiveCurveSegment) obj;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with hashing based on Float.hashCode.
        if (Float.compare(this.dx1, relativeReflectiveCurveSegment.dx1) != 0 || Float.compare(this.dy1, relativeReflectiveCurveSegment.dy1) != 0 || Float.compare(this.dx2, relativeReflectiveCurveSegment.dx2) != 0 || Float.compare(this.dy2, relativeReflectiveCurveSegment.dy2) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built from dx1 outward through dy1 and dx2, and then dy2's hash is added.
        return Float.hashCode(this.dy2) + HashUtils.mixFloat(this.dx2, HashUtils.mixFloat(this.dy1, Float.hashCode(this.dx1) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The four values are appended in order, and the helper receives dy2 separately and closes
        // the text with ')'.
        return ExceptionFactory2.appendFloatAndClose(new StringBuilder("RelativeReflectiveCurveTo(dx1=").append(this.dx1).append("").append(this.dy1)
                .append("").append(this.dx2).append(""), this.dy2, ')');
    }
}
