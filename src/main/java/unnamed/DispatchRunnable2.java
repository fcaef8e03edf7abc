/*
 * Runs one of several deferred actions on a stored target, with kind choosing which one, so a
 * single Runnable type can be posted for different jobs. target is cast to the type its kind
 * expects, so a mismatched pair fails with ClassCastException when run.
 */
package unnamed;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public final class DispatchRunnable2 implements Runnable {
   // Selects which deferred action run() performs on target.
   public final int kind;
   public final Object target;

   public DispatchRunnable2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      // Kinds not listed below return without doing anything.
      switch (this.kind) {
         case 12:
            ((ViewGroup) this.target).setNestedScrollingEnabled(true);
            return;
         case 15:
            // A failure in the wrapped task is logged and swallowed, so it does not propagate to
            // the thread running this Runnable.
            try {
               ((Runnable) this.target).run();
            } catch (Exception e) {
               Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", e);
            }
            return;
         case 24:
            throw null;
         case 25:
            ((CastSeekBar) this.target).sendAccessibilityEvent(4);
            return;
      }
   }
}
