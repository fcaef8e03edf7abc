package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.draradex.kotlin.feature.play.ui.PlayerVodControlView;

public final class PlayerTouchListener implements View.OnTouchListener {

    public final int kind;
    public final PlayerVodControlView controlView;

    public PlayerTouchListener(PlayerVodControlView controlView, int matcherIndex) {
        this.kind = matcherIndex;
        this.controlView = controlView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // PlayerVodControlView sets its speed and root touch handlers as its own lambdas, so no
        // kind has a handler and the touch is not consumed.
        return false;
    }
}
