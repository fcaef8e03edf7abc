/*
 * Adapts platform WindowInsetsAnimation callbacks to an EventBuilder, wrapping each platform
 * animation in one AnimatorFactory held in animationMap from its first callback until onEnd.
 * onPrepare, onStart, onProgress and onEnd each fetch or create that wrapper before dispatching,
 * so every stage of one animation hands the same wrapper object to the EventBuilder. onProgress
 * reuses one list across frames and passes out a read-only view of it.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WindowInsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    public final EventBuilder callback;
    public final HashMap animationMap = new HashMap();
    public ArrayList runningAnimations;
    public List unmodifiableAnimations;

    public WindowInsetsAnimationCallback(EventBuilder callback) {
        super(0);
        this.callback = callback;
    }

    public final AnimatorFactory getOrCreateAnimation(WindowInsetsAnimation windowInsetsAnimation) {
        HashMap hashMap = this.animationMap;
        AnimatorFactory ownerAnimation = (AnimatorFactory) hashMap.get(windowInsetsAnimation);
        if (ownerAnimation == null) {
            ownerAnimation = new AnimatorFactory(0, null, 0L);
            // Below API 30 impl is not replaced here. From API 30 on, it wraps the platform
            // animation, and onProgress and onStart then read it.
            if (Build.VERSION.SDK_INT >= 30) {
                ownerAnimation.impl = new NativeAnimationBackend(windowInsetsAnimation);
            }
            hashMap.put(windowInsetsAnimation, ownerAnimation);
        }
        return ownerAnimation;
    }

    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        this.callback.dispatchEnd(getOrCreateAnimation(windowInsetsAnimation));
        // The entry is removed only after dispatch, so the end handler still receives the same
        // wrapper as earlier stages. A later callback for this animation would create a fresh one.
        this.animationMap.remove(windowInsetsAnimation);
    }

    public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
        this.callback.dispatchPrepare(getOrCreateAnimation(windowInsetsAnimation));
    }

    public final WindowInsets onProgress(WindowInsets windowInsets, List<WindowInsetsAnimation> list) {
        ArrayList arrayList = this.runningAnimations;
        if (arrayList == null) {
            this.runningAnimations = new ArrayList(list.size());
            // The read-only view tracks runningAnimations, so the one view object passed to
            // dispatchProgress shows each frame's refilled contents.
            this.unmodifiableAnimations = Collections.unmodifiableList(this.runningAnimations);
        } else {
            arrayList.clear();
        }
        // The loop walks the platform list from last to first, so the wrappers are stored in
        // reverse: platform order [a, b, c] becomes [c, b, a].
        for (int size = list.size() - 1; size >= 0; size--) {
            WindowInsetsAnimation windowInsetsAnimation = list.get(size);
            AnimatorFactory orCreateAnimation = getOrCreateAnimation(windowInsetsAnimation);
            // The platform's current fraction is copied into the wrapper before dispatch, so
            // handlers see this frame's value.
            orCreateAnimation.impl.setFraction(windowInsetsAnimation.getFraction());
            this.runningAnimations.add(orCreateAnimation);
        }
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toInsetsCompat(windowInsets, null);
        this.callback.dispatchProgress(insetsCompat, this.unmodifiableAnimations);
        return insetsCompat.toWindowInsets();
    }

    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        AnimatorFactory orCreateAnimation = getOrCreateAnimation(windowInsetsAnimation);
        Insets lowerBounds = NativeAnimationBackend.getLowerBounds(bounds);
        Insets upperBounds = NativeAnimationBackend.getUpperBounds(bounds);
        EventBuilder eventBuilder = this.callback;
        // 519 is 1 + 2 + 4 + 512, so bits 0, 1, 2 and 9. Side flags are recorded only when the
        // type mask shares one of these bits; otherwise eventBuilder.flags is left untouched.
        if ((orCreateAnimation.impl.getTypeMask() & 519) != 0) {
            // Record which sides of the insets change during the animation
            int i = upperBounds.left != lowerBounds.left ? 1 : 0;
            if (upperBounds.top != lowerBounds.top) {
                i |= 2;
            }
            if (upperBounds.right != lowerBounds.right) {
                i |= 4;
            }
            // For example, bounds that differ only at top and bottom give 2 | 8 = 10, and bounds
            // that differ at no side store 0.
            if (upperBounds.bottom != lowerBounds.bottom) {
                i |= 8;
            }
            ((HashMap) eventBuilder.flags).put(orCreateAnimation, i);
        }
        // init is invoked on every onStart before createBounds builds the returned Bounds from the
        // lower and upper insets converted back to platform form.
        BoundsApiHelper.init();
        return BoundsApiHelper.createBounds(lowerBounds.toPlatform(), upperBounds.toPlatform());
    }
}
