/*
 * Reacts to the end of a SwipeRefreshLayout animation in one of two ways, chosen by mode, and
 * ignores the repeat and start events.
 */
package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final SwipeRefreshLayout layout;

    public SwipeAnimationListener(SwipeRefreshLayout swipeRefreshLayout, int i) {
        this.mode = i;
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            // Mode 0: if the layout is still refreshing, the spinner is made fully opaque (255),
            // started, and the circle's current top is recorded as the target offset; otherwise
            // the layout is reset.
            case 0:
                SwipeRefreshLayout swipeRefreshLayout = this.layout;
                if (swipeRefreshLayout.mRefreshing) {
                    swipeRefreshLayout.mProgress.setAlpha(255);
                    swipeRefreshLayout.mProgress.start();
                    swipeRefreshLayout.mCurrentTargetOffsetTop = swipeRefreshLayout.mCircleView.getTop();
                } else {
                    swipeRefreshLayout.reset();
                }
                break;
            // Every other mode builds a new scale-down animation of 150 ms and starts it on the
            // circle view.
            default:
                this.layout.mScaleDownAnimation = new SwipeRefreshAnimation(this.layout, 1);
                this.layout.mScaleDownAnimation.setDuration(150L);
                CircleImageView circleView = this.layout.mCircleView;
                // The circle's listener is cleared and its current animation removed before the
                // scale-down starts, so the new animation replaces any running one.
                circleView.mListener = null;
                circleView.clearAnimation();
                this.layout.mCircleView.startAnimation(this.layout.mScaleDownAnimation);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
