/*
 * Turns a SpringMapping into an Easing whose direction is chosen once, by the mode given at
 * construction.
 */
package unnamed;

/**
 * Applies a mapping's forward or inverse transform, clamping to the mapping's range.
 */
public final class ClampedMapping implements Easing {
    public final int mode;
    public final SpringMapping mapping;

    public ClampedMapping(SpringMapping mapping, int mode) {
        this.mode = mode;
        this.mapping = mapping;
    }

    @Override
    public final double transform(double value) {
        // Mode 0 runs the forward transform and then clamps its output to [min, max]; any other
        // mode clamps the input first and then runs the inverse. For example, with min 0 and max
        // 1, a forward result of 1.3 comes out as 1.0.
        switch (mode) {
            case 0:
                return MathUtils.clamp(mapping.forward.transform(value),
                        mapping.min,
                        mapping.max);
            default:
                return mapping.inverse.transform(MathUtils.clamp(value,
                        mapping.min,
                        mapping.max));
        }
    }
}
