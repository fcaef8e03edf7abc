/*
 * Decelerating fling curve for a MotionLayout. getInterpolation treats its input as elapsed time
 * and returns the position under constant deceleration toward zero speed, clamped at the moment
 * the speed reaches zero. As a side effect it writes the current velocity into motionLayout.y, and
 * getCurrentPosition reads that same field back. deceleration, initialVelocity and initialPosition
 * must be set before getInterpolation is called.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class FlingInterpolator extends BaseInterpolator {

    public final MotionLayout motionLayout;
    /**
     * Magnitude of the slowdown per unit time; the formulas below divide by it to find the stop
     * time.
     */
    public float deceleration;
    public float initialVelocity;
    public float initialPosition;

    public FlingInterpolator(MotionLayout motionLayout) {
        this.motionLayout = motionLayout;
        this.initialVelocity = 0.0f;
        this.initialPosition = 0.0f;
    }

    @Override
    public final float getCurrentPosition() {
        // This is the value getInterpolation last stored, which is the current velocity, not a
        // position.
        return this.motionLayout.y;
    }

    // Decelerates from the initial velocity until it reaches zero, updating the layout's velocity
    @Override
    public final float getInterpolation(float f) {
        float velocity = this.initialVelocity;
        float deceleration = this.deceleration;
        // Positive velocity slows by deceleration * t until it stops at t = v / a. Example: v = 4,
        // a = 2, t = 3 gives stopTime 2, so t is clamped to 2, velocityLoss = 4, y becomes 0 and
        // the result is 4 * 2 - 4 * 2 / 2 = 4 plus initialPosition.
        if (velocity > 0.0f) {
            float stopTime = velocity / deceleration;
            if (stopTime < f) {
                f = stopTime;
            }
            float velocityLoss = deceleration * f;
            this.motionLayout.y = velocity - velocityLoss;
            return (velocity * f) - ((velocityLoss * f) / 2.0f) + this.initialPosition;
        }
        // Zero or negative velocity takes this mirrored branch. Example: v = -4, a = 2, t = 1
        // gives speed 4, stopTime 2, velocityGain 2, y = -2 and position -4 + 1 = -3 plus
        // initialPosition. With v = 0 the stop time is 0, so the result is just initialPosition.
        float speed = -velocity;
        float stopTime = speed / deceleration;
        if (stopTime < f) {
            f = stopTime;
        }
        float velocityGain = f * deceleration;
        this.motionLayout.y = velocity + velocityGain;
        return (velocity * f) + ((velocityGain * f) / 2.0f) + this.initialPosition;
    }
}
