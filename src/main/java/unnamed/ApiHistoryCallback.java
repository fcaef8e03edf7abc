/*
 * Routes a string entry to the dialog. Mode 0 passes it to selectEntry and any other mode passes
 * it to deleteEntry, returning whatever that call returns.
 */
package unnamed;

import com.draradex.kotlin.feature.setting.ui.dialog.ApiHistoryDialog;

import kotlin.jvm.functions.Function1;

public final class ApiHistoryCallback implements Function1 {
    public final int mode;
    public final ApiHistoryDialog dialog;

    @Override
    public Object invoke(Object p1) {
        // The cast comes before the mode is checked, so a non-String argument throws in every
        // mode.
        String entry = (String)p1;
        switch (this.mode) {
            case 0:
                return ApiHistoryDialog.selectEntry(this.dialog, entry);
            default:
                return ApiHistoryDialog.deleteEntry(this.dialog, entry);
        }
    }

    public ApiHistoryCallback(ApiHistoryDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
