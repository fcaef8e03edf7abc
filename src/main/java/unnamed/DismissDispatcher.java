package unnamed;

import android.content.DialogInterface;

import com.draradex.kotlin.feature.detail.ui.DetailActivity;
import com.draradex.kotlin.feature.play.ui.PlayCastDialog;
import com.draradex.kotlin.feature.play.ui.SubtitleController;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    // Selects which owner receives the dismiss event.
    public final int type;
    public final Object target;

    public DismissDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int type = this.type;
        Object target = this.target;
        // type 0 goes to DetailActivity, type 1 to PlayCastDialog, and any other value to
        // SubtitleController. target must be of the matching class, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                DetailActivity.onDialogDismissed((DetailActivity) target, dialog);
                return;
            case 1:
                PlayCastDialog.onDialogDismissed((PlayCastDialog) target, dialog);
                return;
            default:
                SubtitleController.onDialogDismissed((SubtitleController) target, dialog);
                return;
        }
    }
}
