package unnamed;

import android.view.View;

import com.draradex.kotlin.core.ui.BaseBindingActivity;

/**
 * Posted by BaseBindingActivity once a usable screen ratio is known after the content was
 * inflated. Kind 0 comes from a regained window focus: the density is converted again and the
 * content is laid out anew. Kind 1 comes from a configuration change with a new screen size: the
 * activity is recreated so every view is inflated at the new density.
 */
public final class ScreenRatioTask implements Runnable {
    public final BaseBindingActivity activity;
    public final int kind;

    public ScreenRatioTask(BaseBindingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BaseBindingActivity activity = this.activity;
        // The task may run after the activity started finishing; nothing is touched then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0: {
                // getResources converts the density now that the ratio is valid.
                activity.getResources();
                View content = activity.getWindow().getDecorView();
                content.requestLayout();
                content.invalidate();
                return;
            }
            default:
                activity.recreate();
        }
    }
}
