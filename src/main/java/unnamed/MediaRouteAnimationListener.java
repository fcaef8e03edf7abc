/*
 * Animation listener shared by three uses, selected by kind. Kind 0 targets a MediaRouteAnimator
 * and finishes it when the animation ends. Kind 1 targets an animator: on start, it stamps a start
 * time on each list item not yet started and schedules the animator's update runnable. Any other
 * kind targets a controller: its session's animating flag is set on start, then cleared on end
 * before the dismiss is completed. Repeat events do nothing for any kind.
 */
package unnamed;

import android.view.animation.Animation;

import androidx.mediarouter.app.OverlayListView;

import java.util.ArrayList;

public final class MediaRouteAnimationListener implements Animation.AnimationListener {
   public final int kind;
   public final Object target;

   public MediaRouteAnimationListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   private final void noOpOnStart(Animation animation) {
   }

   private final void noOpOnEnd(Animation animation) {
   }

   private final void noOpOnRepeat(Animation animation) {
   }

   private final void noOpOnExpandRepeat(Animation animation) {
   }

   private final void noOpOnCollapseRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            ((MediaRouteAnimator) target).finish(true);
            return;
         case 1:
            break;
         default: {
            MediaRouteSession session = ((MediaRouteController) target).session;
            // Clears the flag that the start callback set, then completes the dismiss.
            session.animating = false;
            session.finishDismiss();
            break;
         }
      }
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
      int kind = this.kind;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            break;
         case 1: {
            MediaRouteAnimator animator = (MediaRouteAnimator) target;
            OverlayListView listView = animator.listView;
            // Items already marked started keep their original time; new ones take the list view's
            // current drawing time.
            for (AnimatedItem item : (ArrayList<AnimatedItem>) listView.a) {
               if (!item.started) {
                  item.startTime = listView.getDrawingTime();
                  item.started = true;
               }
            }

            // The update runnable is posted on the list view after the animator's configured
            // delay.
            animator.listView.postDelayed(animator.updateRunnable, animator.updateDelay);
            break;
         }
         default:
            ((MediaRouteController) target).session.animating = true;
            return;
      }
   }
}
