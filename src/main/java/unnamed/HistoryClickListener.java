package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.setting.ui.dialog.ApiHistoryDialog;

public final class HistoryClickListener implements View.OnClickListener {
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
        // ApiHistoryDialog.HistoryAdapter sets its select and delete clicks as its own lambdas, so
        // no mode has a handler here.
    }
}
