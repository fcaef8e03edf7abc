/*
 * One click listener class serves four DanmuSettingDialog buttons, chosen by mode. Mode 0 runs the
 * line-add handler, 1 line-subtract, 2 alpha-add, and any other value alpha-subtract. Every
 * handler gets the shared IntRef, the label, the dialog and the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;

import kotlin.jvm.internal.Ref;

public final class DanmuClickListener implements View.OnClickListener {
    /**
     * Mutable int cell shared with the handler, so repeated clicks update one value instead of a
     * copy.
     */
    public final Ref.IntRef owner;
    public final TextView label;
    public final DanmuSettingDialog dialog;
    public final int mode;

    public DanmuClickListener(Ref.IntRef owner, TextView label, DanmuSettingDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DanmuSettingDialog dialog = this.dialog;
        TextView label = this.label;
        Ref.IntRef owner = this.owner;

        switch (mode) {
            case 0:
                DanmuSettingDialog.onLineAddClick(owner, label, dialog, view);
                return;
            case 1:
                DanmuSettingDialog.onLineSubClick(owner, label, dialog, view);
                return;
            case 2:
                DanmuSettingDialog.onAlphaAddClick(owner, label, dialog, view);
                return;
            default:
                DanmuSettingDialog.onAlphaSubClick(owner, label, dialog, view);
        }
    }
}
