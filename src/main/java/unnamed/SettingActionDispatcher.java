package unnamed;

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
        // SettingActivity runs its selection callbacks as its own lambdas, so no kind has a body.
        throw new IllegalArgumentException("No lambda body for kind " + kind);
    }
}
