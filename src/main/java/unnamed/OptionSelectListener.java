package unnamed;

import com.draradex.kotlin.feature.play.ui.DanmuSettingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The option callbacks of DanmuSettingDialog's lists. kind 0 is the on/off list (the option's
 * text and index); kind 1 is the colour/fancy multi-choice list (the index and whether it is now
 * selected).
 */
public final class OptionSelectListener implements Function2<Object, Object, Unit> {
    public final DanmuSettingDialog dialog;
    public final int kind;

    public OptionSelectListener(DanmuSettingDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                return DanmuSettingDialog.onOnOffSelected(dialog, (String) first, (Integer) second);
            default:
                return DanmuSettingDialog.onFancySelected(dialog, (Integer) first, (Boolean) second);
        }
    }
}
