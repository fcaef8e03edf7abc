package unnamed;

import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import kotlin.jvm.functions.Function0;

public final class SettingActivityAction implements Function0 {
   public final SettingActivity activity;
   public final int actionId;

   /**
    * One class serves several actions. The id fixed here selects which one invoke runs.
    */
   public SettingActivityAction(SettingActivity activity, int actionId) {
      this.actionId = actionId;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // SettingActivity builds these values in its own lambdas, so no id has a body.
      throw new IllegalArgumentException("No lambda body for id " + actionId);
   }
}
