package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.setting.ui.dialog.ApiHistoryDialog;

public final class HistoryClickListener implements View.OnClickListener {
    // 0 selects the entry, any other value deletes it
    public final int mode;
    public final ApiHistoryDialog.HistoryAdapter adapter;
    public final String apiUrl;

    /**
     * The same adapter and URL are used whichever mode is given.
     */
    public HistoryClickListener(ApiHistoryDialog.HistoryAdapter adapter, String str, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.apiUrl = str;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ApiHistoryDialog.HistoryAdapter.selectItem(this.adapter, this.apiUrl, view);
                break;
            // Any mode other than 0 deletes, so an unexpected value deletes the entry.
            default:
                ApiHistoryDialog.HistoryAdapter.deleteItem(this.adapter, this.apiUrl, view);
                break;
        }
    }
}
