/*
 * Holds the state of one animation: a key, a long passed as targetScale, an end callback, and
 * value and running states seeded with the start value and true. It also holds a velocity vector
 * and two frame times.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class gb {

    public final Object key;
    public final long seed;
    public final Function0 onEnd;
    public final ju1 valueState;
    public InterpolatorHolder velocity;
    public long lastFrameTime;
    public long startTime;
    public final ju1 isRunning;

    public gb(Object value, InterpolatorHolder velocityVector, long frameTimeNanos, Object animation, long targetScale, Function0 block) {
        this.key = animation;
        this.seed = targetScale;
        this.onEnd = block;
        // The value and running flags are wrapped by androidx.compose.runtime.c.e rather than
        // stored as plain fields.
        this.valueState = androidx.compose.runtime.c.e(value);
        Object v = DbUtils.copyVector(velocityVector);
        this.velocity = (InterpolatorHolder) v;
        this.lastFrameTime = frameTimeNanos;
        // startTime begins at Long.MIN_VALUE rather than at frameTimeNanos, which goes only into
        // lastFrameTime.
        this.startTime = Long.MIN_VALUE;
        this.isRunning = androidx.compose.runtime.c.e((Object) true);
    }
}
