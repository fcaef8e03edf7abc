/*
 * A stateless helper, shared through INSTANCE, that sets a RippleDrawable's radius in pixels.
 */
package unnamed;

import android.graphics.drawable.RippleDrawable;

public final class RippleDrawableHelper {
    public static final RippleDrawableHelper INSTANCE = new RippleDrawableHelper();
    public final void setRippleRadius(RippleDrawable rippleDrawable, int i) {
        rippleDrawable.setRadius(i);
    }
}
