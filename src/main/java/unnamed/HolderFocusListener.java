package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.history.ui.HistoryAdapter;

/**
 * A row's focus listener that passes focus changes to its holder. kind picks the holder: 2 is
 * HistoryAdapter.HistoryHolder.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object holder;

    public HolderFocusListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            default:
                HistoryAdapter.HistoryHolder.handleFocusChange((HistoryAdapter.HistoryHolder) holder, view, hasFocus);
        }
    }
}
