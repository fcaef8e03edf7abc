/*
 * Forwards a click to one of the activity's two static handlers: kind 0 goes to the primary
 * handler and every other kind to the secondary one.
 */
package unnamed;

import android.view.View;

import com.draradex.kotlin.feature.live.ui.LivePlayActivity;

public final class LivePlayClickListener implements View.OnClickListener {
   public final int kind;
   public final LivePlayActivity activity;

   public LivePlayClickListener(LivePlayActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      LivePlayActivity activity = this.activity;
      switch (kind) {
         case 0:
            LivePlayActivity.onPrimaryClick(activity, view);
            return;
         default:
            LivePlayActivity.onSecondaryClick(activity, view);
      }
   }
}
