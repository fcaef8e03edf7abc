/*
 * Interpolates linearly between two PointTriple values for Android animations, writing x, y and z
 * into one reused result object.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class FloatTripleEvaluator implements TypeEvaluator {
    public static final FloatTripleEvaluator INSTANCE = new FloatTripleEvaluator();
    /**
     * There is one result object per evaluator, and INSTANCE shares it among all users, so each
     * evaluate call overwrites what the previous call returned.
     */
    public final PointTriple result = new PointTriple();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        PointTriple pointTriple = (PointTriple) obj;
        PointTriple pointTriple2 = (PointTriple) obj2;
        float f2 = pointTriple.x;
        float f3 = pointTriple2.x;
        // This is the weight of the start triple: at f = 0.25 with x going from 0 to 8, x = 0·0.75
        // + 8·0.25 = 2.
        float f4 = 1.0f - f;
        float f5 = (pointTriple2.y * f) + (pointTriple.y * f4);
        float f6 = (pointTriple2.z * f) + (pointTriple.z * f4);
        PointTriple pointTriple3 = this.result;
        pointTriple3.x = (f2 * f4) + (f3 * f);
        pointTriple3.y = f5;
        pointTriple3.z = f6;
        return pointTriple3;
    }
}
