package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.play.ui.PlayerVodControlView;

/**
 * kind 0 handles skip-start, 1 handles skip-end, and any other value handles play-time reset.
 */
public final class PlayerLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final PlayerVodControlView view;

    public PlayerLongClickListener(PlayerVodControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        PlayerVodControlView playerVodControlView = this.view;
        // The boolean returned to Android reports whether the long click was consumed, so each
        // handler's result is passed back unchanged.
        switch (kind) {
            case 0: {
                return PlayerVodControlView.onSkipStartLongClick(playerVodControlView, view);
            }
            case 1: {
                return PlayerVodControlView.onSkipEndLongClick(playerVodControlView, view);
            }
            default: {
                return PlayerVodControlView.onPlayTimeResetLongClick(playerVodControlView, view);
            }
        }
    }
}
