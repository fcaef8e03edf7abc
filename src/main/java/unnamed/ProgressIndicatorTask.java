/*
 * Shows or hides a BaseProgressIndicator depending on type. Type 0 makes the view visible. Any
 * other type hides the current drawable with an animation, then makes the view invisible once
 * neither the progress drawable nor the indeterminate drawable is still visible.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.material.progressindicator.BaseProgressIndicator;

public final class ProgressIndicatorTask implements Runnable {
    public final int type;
    public final BaseProgressIndicator indicator;
    public ProgressIndicatorTask(BaseProgressIndicator indicator, int i) {
        this.type = i;
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        int i = this.type;
        BaseProgressIndicator baseProgressIndicator = this.indicator;
        switch (i) {
            case 0: {
                int ignoredValue = BaseProgressIndicator.q;
                if (baseProgressIndicator.g > 0) {
                    SystemClock.uptimeMillis();
                }
                // 0 is View.VISIBLE.
                baseProgressIndicator.setVisibility(0);
                return;
            }
            default: {
                int ignoredValue = BaseProgressIndicator.q;
                ((AnimatedVisibilityDrawable) baseProgressIndicator.getCurrentDrawable()).setVisibleAnimated(false, false, true);
                // 4 is View.INVISIBLE, so the indicator keeps its layout space. A null drawable
                // counts as not visible, so the view is hidden only when neither drawable still
                // reports visible.
                if ((baseProgressIndicator.getProgressDrawable() == null || !baseProgressIndicator.getProgressDrawable().isVisible())
                        && (baseProgressIndicator.getIndeterminateDrawable() == null || !baseProgressIndicator.getIndeterminateDrawable().isVisible())) {
                    baseProgressIndicator.setVisibility(4);
                }
                return;
            }
        }
    }
}
