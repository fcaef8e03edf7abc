/*
 * Shared click handler for buttons of two dialogs, choosing the action by kind. Kind 0 confirms an
 * AlistDriveDialog using four text fields, while kinds 1 and 2 route to PlayEpisodeDialog's close
 * and reverse handlers.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.draradex.kotlin.feature.drive.ui.AlistDriveDialog;
import com.draradex.kotlin.feature.play.ui.PlayEpisodeDialog;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 reaches the reverse handler, e.g. a PlayEpisodeDialog kind of 5
     * becomes 6 and reverses.
     */
    public final int kind;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final EditText fourthField;
    public final BaseDialog dialog;

    /**
     * PlayEpisodeDialog's buttons: its kind 0 (close) and 1 (reverse) are kinds 1 and 2 here, since
     * kind 0 is the AList confirm button. The text fields stay null.
     */
    public DialogClickListener(PlayEpisodeDialog dialog, int kind) {
        this.kind = kind + 1;
        this.firstField = null;
        this.secondField = null;
        this.thirdField = null;
        this.fourthField = null;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    AlistDriveDialog alistDialog = (AlistDriveDialog) dialog;
                    AlistDriveDialog.confirmDialog(firstField, alistDialog, secondField, thirdField, fourthField, view);
                    return;
                }
            case 1:
                // These casts rely on the PlayEpisodeDialog constructor having been used, which
                // only yields kinds 1 and up.
                PlayEpisodeDialog.onCloseClick((PlayEpisodeDialog) dialog, view);
                return;
            default:
                PlayEpisodeDialog.onReverseClick((PlayEpisodeDialog) dialog, view);
                return;
        }
    }

    /**
     * Kind is fixed at 0, so onClick takes the AList confirm path with these four fields.
     */
    public DialogClickListener(EditText firstField, AlistDriveDialog dialog, EditText secondField, EditText thirdField, EditText fourthField) {
        kind = 0;
        this.firstField = firstField;
        this.dialog = dialog;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
    }
}
