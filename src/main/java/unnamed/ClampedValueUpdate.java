/*
 * Callback invoked with an AnimationState. It first calls Intrinsics.syncState against the range's
 * anchor state, then clamps the current value into the range's lower and upper bounds one
 * component at a time. If clamping changed the value, the clamped value is written into the anchor
 * and end states, the animation is marked not running, onEnd fires and the shared clampingNeeded
 * flag is set. The optional block receives the owning FloatRangeState whether or not clamping
 * happened.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ClampedValueUpdate
extends LambdaBase
implements Function1 {
    final Function1<FloatRangeState, Unit> $block;
    final BooleanRef $clampingNeeded;
    final AnimationStateHolder $endState;
    final FloatRangeState this$0;

    public ClampedValueUpdate(FloatRangeState floatRangeState, AnimationStateHolder endState, Function1 block, BooleanRef clampingNeeded) {
        super(1);
        this.this$0 = floatRangeState;
        this.$endState = endState;
        this.$block = block;
        this.$clampingNeeded = clampingNeeded;
    }

    @Override
    public final Object invoke(Object object) {
        AnimationState animationState = (AnimationState)object;
        Intrinsics.syncState(animationState, this.this$0.anchorState);
        FloatRangeState floatRangeState = this.this$0;
        MutableValue valueState = (MutableValue)animationState.valueState;
        Object value = valueState.getValue();
        ValueConverter converter = ConverterDefaults.converter;
        InterpolatorHolder upperBound = floatRangeState.upperBound;
        InterpolatorHolder lowerBound = floatRangeState.lowerBound;
        // The vector conversion and clamping are skipped only when both bounds equal their
        // defaults, so a range whose bounds were never changed leaves the value as it is.
        if (!Intrinsics.areEqual(lowerBound, floatRangeState.defaultLowerBound) || !Intrinsics.areEqual(upperBound, floatRangeState.defaultUpperBound)) {
            InterpolatorHolder vector = (InterpolatorHolder)((Function1)converter.toVector).invoke(value);
            int size = vector.getSize();
            boolean clamped = false;
            for (int i = 0; i < size; ++i) {
                // Each component is checked on its own. With bounds [0, 1], a component of 1.4
                // becomes 1.0 and -0.2 becomes 0.0, while in-range components keep their values.
                if (vector.get(i) < lowerBound.get(i) || vector.get(i) > upperBound.get(i)) {
                    vector.set(MathUtils.coerceIn(vector.get(i), lowerBound.get(i), upperBound.get(i)), i);
                    clamped = true;
                }
            }
            // The value is rebuilt from the vector only when some component moved, so an in-range
            // value keeps its original object and the equality check below sees no change.
            if (clamped) {
                value = ((Function1)converter.fromVector).invoke(vector);
            }
        }
        // A changed value means clamping happened. The anchor and end states take the clamped
        // value before the block runs, and only afterwards is the run flag cleared, onEnd invoked
        // and clampingNeeded set for the caller.
        if (!Intrinsics.areEqual(value, valueState.getValue())) {
            ((MutableValue)this.this$0.anchorState.valueState).setValue(value);
            ((MutableValue)this.$endState.valueState).setValue(value);
            Function1<FloatRangeState, Unit> block = this.$block;
            if (block != null) {
                block.invoke(this.this$0);
            }
            ((MutableValue)animationState.isRunning).setValue(Boolean.FALSE);
            animationState.onEnd.invoke();
            this.$clampingNeeded.element = true;
        } else {
            Function1<FloatRangeState, Unit> block = this.$block;
            if (block != null) {
                block.invoke(this.this$0);
            }
        }
        return Unit.INSTANCE;
    }
}
