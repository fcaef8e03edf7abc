package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.draradex.kotlin.feature.search.ui.SearchActivity;

/**
 * One listener type serves two owners. Target must be a PlayerControlView when kind is 0 and a
 * SearchActivity otherwise, or the cast in onLayoutChange throws ClassCastException.
 */
public final class ForwardingLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ForwardingLayoutListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.target;
        // kind selects which owner's layout handler receives the event
        switch (kind) {
            case 0:
                PlayerControlView.a((PlayerControlView) callback, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            // Every kind other than 0 lands here, not just 1.
            default:
                SearchActivity.onHistoryLayoutChange((SearchActivity) callback, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
        }
    }
}
