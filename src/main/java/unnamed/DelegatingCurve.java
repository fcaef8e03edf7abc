/*
 * Forwards both directions of a double mapping to a replaceable inner curve, which must be set
 * before either method runs.
 */
package unnamed;

public final class DelegatingCurve extends CurveBase {
    public DoubleMapping curve;

    @Override // unnamed.DoubleMapping
    public final double forward(double d) {
        // A null curve makes this call throw NullPointerException.
        DoubleMapping target = this.curve;
        return target.applyForward(d);
    }

    @Override // unnamed.DoubleMapping
    public final double inverse(double d) {
        DoubleMapping target = this.curve;
        return target.applyInverse(d);
    }
}
