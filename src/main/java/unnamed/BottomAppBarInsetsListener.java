/*
 * Copies inset values into a BottomAppBar's fields, but only for the inputs whose flags j0, k0 and
 * l0 are set. When r0 or q0 actually changes, it cancels the bar's two animators and calls G and
 * then F. The insets are returned unchanged on both paths.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarInsetsListener implements xq3 {
    public final BottomAppBar bar;

    @Override
    public tt3 b(View view, tt3 insets, yq3 padding) {
        BottomAppBar bar = this.bar;
        if (bar.j0) {
            bar.p0 = insets.a();
        }

        boolean r0Changed = false;
        if (bar.k0) {
            r0Changed = bar.r0 != insets.b();
            bar.r0 = insets.b();
        }

        boolean q0Changed = false;
        if (bar.l0) {
            q0Changed = bar.q0 != insets.c();
            bar.q0 = insets.c();
        }

        // A change to p0 alone never reaches the cancel and G/F steps below.
        if (!r0Changed && !q0Changed) {
            return insets;
        }

        Animator f0 = bar.f0;
        if (f0 != null) {
            f0.cancel();
        }

        Animator e0 = bar.e0;
        if (e0 != null) {
            e0.cancel();
        }

        bar.G();
        bar.F();
        return insets;
    }

    public BottomAppBarInsetsListener(BottomAppBar bar) {
        this.bar = bar;
    }
}
