package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.play.ui.PlayParseAdapter;

/**
 * A row's click listener that hands the click to its holder and adapter. kind picks them: 1 is
 * PlayParseAdapter.ViewHolder.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object adapter;
    public final int kind;

    public ViewClickListener(Object holder, Object adapter, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                PlayParseAdapter.ViewHolder.handleItemClick((PlayParseAdapter.ViewHolder) holder, (PlayParseAdapter) adapter, view);
        }
    }
}
