package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.drive.ui.AlistDriveDialog;

/**
 * A cancel button's listener that closes its dialog. kind picks the dialog: 0 is
 * AlistDriveDialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final Object dialog;

    public DialogDismissListener(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                AlistDriveDialog.dismissDialog((AlistDriveDialog) dialog, view);
        }
    }
}
