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
        switch (this.kind) {
            case 0:
                return PlayerVodControlView.onSpeedTouch(this.controlView, view, event);
            default:
                return PlayerVodControlView.onRootTouch(this.controlView, view, event);
        }
    }
}
