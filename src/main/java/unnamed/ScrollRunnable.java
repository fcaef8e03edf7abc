package unnamed;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Posted after a list was set up, to scroll to a row and focus it once the rows are laid out.
 * kind 0 is DanmuSettingDialog's multi-choice list.
 */
public final class ScrollRunnable implements Runnable {
    public final TvRecyclerView list;
    public final int position;
    public final int kind;

    public ScrollRunnable(TvRecyclerView list, int position, int kind) {
        this.list = list;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                DanmuSettingDialog.scrollToPosition(list, position);
        }
    }
}
