/*
 * Forwards a click on one of the danmaku size buttons to DanmuSettingDialog's static handlers,
 * with the position holder, scale list, tip view and dialog it was built with; two listeners given
 * the same IntRef step one shared position.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;

import java.util.List;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * The danmaku size buttons of DanmuSettingDialog, sharing the 1-based scale position: kind 0
 * steps it up, kind 1 steps it down.
 */
public final class SizeClickListener implements View.OnClickListener {
    public final IntRef position;
    public final List scales;
    public final TextView sizeTip;
    public final DanmuSettingDialog dialog;
    public final int kind;

    public SizeClickListener(IntRef position, List scales, TextView sizeTip, DanmuSettingDialog dialog, int kind) {
        this.position = position;
        this.scales = scales;
        this.sizeTip = sizeTip;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to the add handler; any other kind, not only 1, goes to the sub handler.
        switch (kind) {
            case 0:
                DanmuSettingDialog.onSizeAddClick(position, scales, sizeTip, dialog, view);
                return;
            default:
                DanmuSettingDialog.onSizeSubClick(position, scales, sizeTip, dialog, view);
        }
    }
}
