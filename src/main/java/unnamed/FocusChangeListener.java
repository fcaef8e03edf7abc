package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.drive.ui.DriveAdapter;

/**
 * A row's focus listener that passes focus changes to its holder. kind picks the holder: 0 is
 * DriveAdapter.DriveHolder.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object holder;

    public FocusChangeListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            default:
                DriveAdapter.DriveHolder.onItemFocusChange((DriveAdapter.DriveHolder) holder, view, hasFocus);
        }
    }
}
