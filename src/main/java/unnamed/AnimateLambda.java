/*
 * Adapts a per-frame callback into a one-argument Kotlin function. invoke unboxes its argument as
 * a long time and calls e91.applyFrame with the holder's current element, the stored scale, the
 * animation, the animated value and the block. It then returns qj3.a.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class AnimateLambda extends LambdaBase implements Function1 {
    final float durationScale;
    final vh2 lateInitScope;
    final Function1 block;
    final AnimationPlan animation;
    final AnimatedValue thisAnimate;

    public final void call(long time) {
        // The holder's element is read on each call rather than captured at construction, so a
        // value set into it later is the one passed on. It must be a gb by then, or the cast
        // throws.
        Object state = this.lateInitScope.element;
        e91.applyFrame((gb) state, time, this.durationScale, this.animation, this.thisAnimate, this.block);
    }

    @Override
    public Object invoke(Object param1) {
        // The argument must be a Number, or the cast throws ClassCastException.
        this.call(((Number) param1).longValue());
        return qj3.a;
    }

    public AnimateLambda(vh2 state, float durationScale, AnimationPlan animation, AnimatedValue thisAnimate, Function1 block) {
        super(1);
        this.lateInitScope = state;
        this.durationScale = durationScale;
        this.animation = animation;
        this.thisAnimate = thisAnimate;
        this.block = block;
    }
}
