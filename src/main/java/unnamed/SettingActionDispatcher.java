package unnamed;

import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import kotlin.jvm.functions.Function2;

public final class SettingActionDispatcher implements Function2 {
    public final int kind;
    public final SettingActivity activity;

    public SettingActionDispatcher(SettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object other, Object other2) {
        switch (this.kind) {
            case 0:
                return SettingActivity.onHistoryCountSelected(this.activity, (String) other, (Integer) other2);
            case 1:
                return SettingActivity.onDnsSelected(this.activity, (String) other, (Integer) other2);
            case 2:
                return SettingActivity.onSourceSelected(this.activity, (SourceBean) other, (Integer) other2);
            case 3:
                return SettingActivity.onSearchViewSelected(this.activity, (String) other, (Integer) other2);
            case 4:
                return SettingActivity.onScaleSelected(this.activity, (String) other, (Integer) other2);
            case 5:
                return SettingActivity.onUpdateIntervalSelected(this.activity, (String) other, (Integer) other2);
            case 6:
                return SettingActivity.onThemeSelected(this.activity, (String) other, (Integer) other2);
            case 7:
                return SettingActivity.onShowPreviewSelected(this.activity, (String) other, (Integer) other2);
            case 8:
                return SettingActivity.onWifiOnlySelected(this.activity, (String) other, (Integer) other2);
            case 9:
                return SettingActivity.onLocaleSelected(this.activity, (String) other, (Integer) other2);
            case 10:
                return SettingActivity.onHomeRecSelected(this.activity, (String) other, (Integer) other2);
            case 11:
                return SettingActivity.onUpdateCheckStartupSelected(this.activity, (String) other, (Integer) other2);
            case 12:
                return SettingActivity.onUpdateCheckEnableSelected(this.activity, (String) other, (Integer) other2);
            default:
                return SettingActivity.onBgPlaySelected(this.activity, (String) other, (Integer) other2);
        }
    }
}
