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
      int actionId = this.actionId;
      SettingActivity activity = this.activity;
      // Ids 0 to 4 select the matching builder. Any other id falls through to the update-interval
      // names.
      switch (actionId) {
      case 0:
         return SettingActivity.refreshCastState(activity);
      case 1:
         return SettingActivity.buildPreferences(activity);
      case 2:
         return SettingActivity.buildScaleNames(activity);
      case 3:
         return SettingActivity.buildBgPlayNames(activity);
      case 4:
         return SettingActivity.buildThemeNames(activity);
      default:
         return SettingActivity.buildUpdateIntervalNames(activity);
      }
   }
}
