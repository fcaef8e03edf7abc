/*
 * Cubic Bézier easing whose end points are fixed at (0,0) and (1,1) and whose two control points
 * are parsed from text. Both getInterpolation and getDerivative invert x(t) by bisecting on t.
 * They then use the two samples bracketing the found t: the interpolation is linear between their
 * y values and the derivative is the secant slope through them.
 */
package unnamed;

public final class CubicBezierEasing extends EasingCurve {
    public final double x1;
    public final double y1;
    public final double x2;
    public final double y2;

    /**
     * Reads the four numbers between '(' and ')' separated by commas, trimming spaces; e.g.
     * "cubic-bezier(0.4, 0, 0.2, 1)" gives x1 0.4, y1 0, x2 0.2, y2 1. A missing comma or closing
     * paren makes indexOf return -1 so substring throws, and a non-numeric part throws
     * NumberFormatException.
     */
    public CubicBezierEasing(String str) {
        this.description = str;
        int openParen = str.indexOf('(');
        int firstComma = str.indexOf(',', openParen);
        this.x1 = Double.parseDouble(str.substring(openParen + 1, firstComma).trim());
        int i = firstComma + 1;
        int secondComma = str.indexOf(',', i);
        this.y1 = Double.parseDouble(str.substring(i, secondComma).trim());
        int i2 = secondComma + 1;
        int thirdComma = str.indexOf(',', i2);
        this.x2 = Double.parseDouble(str.substring(i2, thirdComma).trim());
        int i3 = thirdComma + 1;
        this.y2 = Double.parseDouble(str.substring(i3, str.indexOf(')', i3)).trim());
    }

    @Override
    public final double getDerivative(double d) {
        double step = 0.5d;
        double t = 0.5d;
        // Step halves each pass and t moves up when x(t) is below d and down otherwise, converging
        // where x grows with t; it runs 13 passes and ends with step 0.5/8192, about 6.1e-5.
        while (step > 1.0E-4d) {
            double x = bezierX(t);
            step *= 0.5d;
            if (x < d) {
                t += step;
            } else {
                t -= step;
            }
        }
        double lowT = t - step;
        double lowX = bezierX(lowT);
        double highT = t + step;
        double highX = bezierX(highT);
        // Slope dy/dx as a secant across t - step to t + step; unlike getInterpolation, d is not
        // clamped first.
        return (bezierY(highT) - bezierY(lowT)) / (highX - lowX);
    }

    @Override
    public final double getInterpolation(double d) {
        // Inputs at or outside 0 and 1 return the end points directly, matching x(0)=0 and x(1)=1.
        if (d <= 0.0d) {
            return 0.0d;
        }
        if (d >= 1.0d) {
            return 1.0d;
        }
        double step = 0.5d;
        double t = 0.5d;
        // Coarser tolerance than getDerivative: six passes, ending with step 0.0078125.
        while (step > 0.01d) {
            double x = bezierX(t);
            step *= 0.5d;
            if (x < d) {
                t += step;
            } else {
                t -= step;
            }
        }
        double lowT = t - step;
        double lowX = bezierX(lowT);
        double highT = t + step;
        double highX = bezierX(highT);
        double lowY = bezierY(lowT);
        // Linearly interpolates y according to where d falls between lowX and highX.
        return ((d - lowX) * (bezierY(highT) - lowY)) / (highX - lowX) + lowY;
    }

    /**
     * Computes 3(1-t)^2·t·x1 + 3(1-t)·t^2·x2 + t^3, the cubic Bézier with P0=0 and P3=1; bezierY
     * is the same formula with y1 and y2.
     */
    public final double bezierX(double d) {
        double inverse = 1.0d - d;
        double threeInverse = 3.0d * inverse;
        double first = this.x1 * (inverse * threeInverse * d);
        return this.x2 * (threeInverse * d * d) + first + d * d * d;
    }

    public final double bezierY(double d) {
        double inverse = 1.0d - d;
        double threeInverse = 3.0d * inverse;
        double first = this.y1 * (inverse * threeInverse * d);
        return this.y2 * (threeInverse * d * d) + first + d * d * d;
    }
}
