/*
 * Holds the animated value of a range control: an anchor animation state seeded with the first
 * value, observable dragging and value states, a mutex for animations, and start/end bounds
 * matched to the anchor's vector type. animateTo builds a TargetedAnimation from the current value
 * to the target. It runs that animation's loop block inside a MutexTask at default priority
 * through ScopeRunner.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FloatRangeState {
    public final VectorAnimationState anchorState;
    public final ObservableState isDragging;
    public final ObservableState valueState;
    public final PriorityMutex mutex;
    public final InterpolatorHolder startThumb;
    public final InterpolatorHolder endThumb;
    public final InterpolatorHolder startThumbState;
    public final InterpolatorHolder endThumbState;

    public FloatRangeState(Float f, Float f2) {
        BidirectionalConverter spec = DefaultLambdas.DEFAULT_SPEC;
        this.anchorState = new VectorAnimationState(f, null, Long.MIN_VALUE, Long.MIN_VALUE, false);
        this.isDragging = androidx.compose.runtime.c.e(Boolean.FALSE);
        this.valueState = androidx.compose.runtime.c.e(f);
        this.mutex = new PriorityMutex();
        new ThresholdSpec(f2);
        InterpolatorHolder vector = this.anchorState.vector;
        boolean single = vector instanceof SingleInterpolatorHolder;
        // Bounds follow the runtime type of the anchor vector: single, double, triple, and any
        // other type falls through to the four-component bounds. endThumb repeats the same test
        // with the upper set.
        this.startThumb = single ? VectorBounds.lowerOne : vector instanceof DoubleInterpolatorHolder ? VectorBounds.lowerTwo : vector instanceof TripleInterpolatorHolder ? VectorBounds.lowerThree : VectorBounds.lowerFour;
        this.endThumb = single ? VectorBounds.upperOne : vector instanceof DoubleInterpolatorHolder ? VectorBounds.upperTwo : vector instanceof TripleInterpolatorHolder ? VectorBounds.upperThree : VectorBounds.upperFour;
        this.startThumbState = this.startThumb;
        this.endThumbState = this.endThumb;
    }

    public final Object getCurrentValue() {
        // Casts the anchor's value holder to ReadableState; a holder of another type throws
        // ClassCastException.
        return ((ReadableState) this.anchorState.valueHolder).getValue();
    }

    public static Object animateTo(FloatRangeState rangeState, Float target, MotionSpec motionSpec, SuspendFrame frame) {
        BidirectionalConverter converter = DefaultLambdas.DEFAULT_SPEC;
        // The anchor's vector is turned into a value by fromVector, and that value is turned back
        // by toVector to give the animation's fourth argument.
        Object current = ((Function1) converter.fromVector).invoke(rangeState.anchorState.vector);
        Object start = rangeState.getCurrentValue();
        TargetedAnimation animation = new TargetedAnimation(motionSpec, start, target, (InterpolatorHolder) ((Function1) converter.toVector).invoke(current));
        // The loop starts from the anchor's recorded timestamp rather than a fresh clock reading.
        long startTime = rangeState.anchorState.timestamp;
        PriorityMutex mutex = rangeState.mutex;
        AnimationLoopBlock loopBlock = new AnimationLoopBlock(rangeState, current, animation, startTime, null, null);
        // Null-checks the mutex before it is wrapped in the task.
        mutex.getClass();
        return ScopeRunner.runInScope(new MutexTask(LockPriority.Default, mutex, loopBlock, null), frame);
    }
}
