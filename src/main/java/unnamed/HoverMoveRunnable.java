/*
 * A no-argument function bound to an AndroidComposeView. When the MotionEvent held in the view's
 * q0 is a hover event, it stores the current uptime in r0 and posts u0 to the view's message
 * queue.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function0;

public final class HoverMoveRunnable extends LambdaBase implements Function0 {

    final AndroidComposeView composeView;

    public HoverMoveRunnable(AndroidComposeView composeView) {
        super(0);
        this.composeView = composeView;
    }

    @Override
    public Object invoke() {
        AndroidComposeView view = composeView;
        MotionEvent event = view.q0;
        // With no stored event, nothing is recorded or posted; the function returns
        // UnitResult.VALUE on every path.
        if (event != null) {
            int action = event.getActionMasked();
            // ACTION_HOVER_MOVE or ACTION_HOVER_ENTER
            if (action == 7 || action == 9) {
                // uptimeMillis is used, so the stamp does not jump when the wall clock is changed.
                view.r0 = SystemClock.uptimeMillis();
                view.post(view.u0);
            }
        }
        return UnitResult.VALUE;
    }
}
