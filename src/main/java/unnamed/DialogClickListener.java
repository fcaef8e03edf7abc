package unnamed;

import android.view.View;
import android.widget.EditText;

import com.draradex.kotlin.feature.drive.ui.AlistDriveDialog;
import com.draradex.kotlin.feature.setting.ui.dialog.ApiDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final EditText fourthField;
    public final BaseDialog dialog;

    public DialogClickListener(EditText firstField, EditText secondField, EditText thirdField, EditText fourthField, ApiDialog dialog) {
        kind = 1;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    AlistDriveDialog alistDialog = (AlistDriveDialog) dialog;
                    AlistDriveDialog.onConfirmClicked(firstField, alistDialog, secondField, thirdField, fourthField, view);
                    return;
                }
            default:
                {
                    ApiDialog apiDialog = (ApiDialog) dialog;
                    ApiDialog.onConfirmClicked(firstField, secondField, thirdField, fourthField, apiDialog, view);
                    return;
                }
        }
    }

    public DialogClickListener(EditText firstField, AlistDriveDialog dialog, EditText secondField, EditText thirdField, EditText fourthField) {
        kind = 0;
        this.firstField = firstField;
        this.dialog = dialog;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
    }
}
