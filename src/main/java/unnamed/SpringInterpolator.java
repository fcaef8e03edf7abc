/*
 * Advances a damped spring's position and velocity toward target each time an input time arrives,
 * integrating from the last input in equal substeps. Optional flag bits reflect the position off 0
 * and 1. Once the measure in isSettled drops to restThreshold, the position snaps to target. All
 * parameters are public fields that nothing here initialises, so callers must set them before use.
 */
package unnamed;

public final class SpringInterpolator implements Interpolator2 {
    public double target;
    public double mass;
    public float stiffness;
    public float lastTime;
    public double dampingCoeff;
    public float restThreshold;
    public float position;
    public int flags;
    public float velocity;

    @Override
    public final boolean isSettled() {
        // The result is sqrt((v²·stiffness + mass·dx²)/mass) compared with restThreshold. For
        // example, with v=0, dx=0.1 and mass=1 it gives 0.1, which counts as settled when the
        // threshold is at least 0.1.
        double dx = (double) this.position - this.target;
        double acceleration = (((double) this.velocity * (double) this.velocity
                * (double) this.stiffness) + ((double) this.mass * dx * dx)) / (double) this.mass;
        return Math.sqrt(acceleration) <= (double) this.restThreshold;
    }

    @Override
    public final float getStartVelocity() {
        return 0.0F;
    }

    @Override
    public final float getInterpolation(float input) {
        float dt = input - this.lastTime;
        // A zero or negative dt, from a repeated or earlier input, skips integration but still
        // updates lastTime and runs the settle check.
        if (!(dt <= 0.0F)) {
            double m = (double) this.mass;
            double k = (double) this.stiffness;
            double c = (double) this.dampingCoeff;

            // The step count is int(9/(4·sqrt(m/k)·dt) + 1), always at least 1. For example, with
            // m=k=1 and dt=0.5 this is 4.5+1=5.5, so 5 steps of 0.1 each.
            double omega = Math.sqrt(m / k);
            double totalDuration = 9.0 / (omega * (double) dt * 4.0) + 1.0;
            int steps = (int) totalDuration;
            double stepTime = (double) dt / (double) steps;

            for (int i = 0; i < steps; ++i) {
                double x = (double) this.position;
                double v = (double) this.velocity;
                double tau = (double) this.target;

                // Midpoint velocity over half a step
                double v2 = (-m * (x - tau) - c * v) / k * stepTime / 2.0 + v;

                // delta is the velocity change over the full step, computed from the midpoint
                // velocity v2 and a position advanced half a step with it.
                double delta = (-(stepTime * v2 / 2.0 + x - tau) * m - v2 * c) / k * stepTime;

                this.velocity = this.velocity + (float) delta;
                // Position moves by the mean of the old and new velocity, (v + delta/2)·stepTime.
                this.position = this.position + (float) ((delta / 2.0 + v) * stepTime);

                // Bit 1 reflects the position below 0 and bit 2 reflects it above 1. For example,
                // with bit 2 set, position 1.2 becomes 0.8 and the velocity flips sign.
                if (this.flags > 0) {
                    if (this.position < 0.0F && (this.flags & 1) == 1) {
                        this.position = -this.position;
                        this.velocity = -this.velocity;
                    }

                    if (this.position > 1.0F && (this.flags & 2) == 2) {
                        this.position = 2.0F - this.position;
                        this.velocity = -this.velocity;
                    }
                }
            }
        }

        // lastTime is updated on every call, so the next call integrates only from this input
        // onward.
        this.lastTime = input;
        if (this.isSettled()) {
            this.position = (float) this.target;
        }

        return this.position;
    }
}
