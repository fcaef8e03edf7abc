/*
 * Completes a caption swap animation on a CaptionController. When the animation starts, the
 * incoming view is shown. When it ends, the controller's captionState and animator reference are
 * updated, the outgoing view is hidden and the incoming view's position and opacity are restored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextFadeListener extends AnimatorListenerAdapter {
    public final CaptionController owner;
    public final int endVisibility;
    public final TextView primaryView;
    public final int mode;
    public final TextView secondaryView;

    public TextFadeListener(CaptionController owner, int endVisibility, TextView primaryView, int mode, TextView secondaryView) {
        this.owner = owner;
        this.endVisibility = endVisibility;
        this.primaryView = primaryView;
        this.mode = mode;
        this.secondaryView = secondaryView;
    }

    public final void onAnimationEnd(Animator animation) {
        owner.captionState = endVisibility;
        owner.captionAnimator = null;
        View view = primaryView;
        if (view != null) {
            // 4 is View.INVISIBLE, which keeps the outgoing view's layout space. In mode 1, the
            // owner's caption text is also cleared.
            view.setVisibility(4);
            if (mode == 1) {
                TextView textView = owner.captionView;
                if (textView != null) {
                    textView.setText(null);
                }
            }
        }
        view = secondaryView;
        if (view != null) {
            // Undoes any animated offset and fade, so the incoming view rests at its normal place
            // and is fully opaque.
            view.setTranslationY(0.0F);
            secondaryView.setAlpha(1.0F);
        }
    }

    public final void onAnimationStart(Animator animation) {
        TextView textView = secondaryView;
        if (textView != null) {
            // 0 is View.VISIBLE, so the incoming view can be seen for the whole animation.
            textView.setVisibility(0);
        }
    }
}
