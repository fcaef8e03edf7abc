/*
 * Chromaticity pair with value equality. toXyz scales it to XYZ with Y fixed at 1: X = x / y and Z
 * = (1 - x - y) / y. For example, x = 0.25 and y = 0.5 give [0.5, 1, 0.5], while y = 0 gives
 * infinite or NaN components. equals compares with Float.compare, so NaN equals NaN but 0.0 and
 * -0.0 differ, and hashCode (31 * hash(x) + hash(y)) agrees with it. toString appends
 * "WhitePoint(x=", x and ", y=", then finishes with y and ')' through
 * ExceptionFactory2.appendAndBuild.
 */
package unnamed;

public final /* data */ class WhitePoint {

    public final float x;
    public final float y;

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float[] toXyz() {
        float x = this.x;
        float y = this.y;
        return new float[]{x / y, 1.0f, ((1.0f - x) - y) / y};
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitePoint)) {
            return false;
        }
        WhitePoint whitePoint = (WhitePoint) obj;
        return Float.compare(this.x, whitePoint.x) == 0 && Float.compare(this.y, whitePoint.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WhitePoint(x=");
        sb.append(this.x);
        sb.append(", y=");
        return ExceptionFactory2.appendAndBuild(sb, this.y, ')');
    }
}
