package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.play.ui.PlayerVodControlView;

public final class PlayerLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final PlayerVodControlView view;

    public PlayerLongClickListener(PlayerVodControlView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // PlayerVodControlView sets these long clicks as its own lambdas, so no kind has a handler
        // and the long click is not consumed.
        return false;
    }
}
