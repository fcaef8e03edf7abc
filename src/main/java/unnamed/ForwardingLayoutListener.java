package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * One listener type served two owners (a PlayerControlView for kind 0, a SearchActivity
 * otherwise); neither handler is left.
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
        // No kind has a handler here: kind 0 (PlayerControlView's) and the SearchActivity history
        // handler were dropped, so a layout change does nothing.
    }
}
