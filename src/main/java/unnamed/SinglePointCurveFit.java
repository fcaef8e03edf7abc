/*
 * A curve fit for a single sample: every position query returns the stored values whatever the
 * time, every slope is zero, and singleValue is the only time point.
 */
package unnamed;

public final class SinglePointCurveFit extends FocusUtils {
    public double singleValue;
    public double[] values;

    @Override
    public final void getPos(double d, double[] dArr) {
        double[] dArr2 = this.values;
        // The destination must be at least as long as values, or arraycopy throws.
        System.arraycopy(dArr2, 0, dArr, 0, dArr2.length);
    }

    @Override
    public final void getPosFloat(double d, float[] fArr) {
        int i = 0;
        while (true) {
            double[] dArr = this.values;
            if (i >= dArr.length) {
                return;
            }
            // Each double is narrowed to float, and the time argument is ignored.
            fArr[i] = (float) dArr[i];
            i++;
        }
    }

    @Override
    public final double getSlope(double d) {
        return 0.0d;
    }

    @Override
    public final void getSlopes(double d, double[] dArr) {
        int i = 0;
        while (true) {
            double[] dArr2 = this.values;
            if (i >= dArr2.length) {
                return;
            }
            dArr[i] = 0.0d;
            i++;
        }
    }

    @Override
    public final double[] getTimePoints() {
        return new double[]{this.singleValue};
    }

    @Override
    public final double getValue(double d) {
        // Only the first component is returned, and an empty values array throws.
        return this.values[0];
    }
}
