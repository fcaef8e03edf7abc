/*
 * Picks an animation backend by platform level: from API 30 it wraps the animation built by
 * BoundsCompat.createAnimation in NativeAnimationBackend, and below that it hands the same type
 * mask, interpolator and duration to LegacyAnimationBackend.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimatorFactory {
    public AnimationBackend impl;

    public AnimatorFactory(int typeMask, Interpolator interpolator, long durationMillis) {
        // API 30 and above has a native implementation
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new NativeAnimationBackend(BoundsCompat.createAnimation(typeMask, interpolator, durationMillis));
        } else {
            this.impl = new LegacyAnimationBackend(typeMask, interpolator, durationMillis);
        }
    }
}
