/*
 * Holds Cast session-transfer state: the options, a synchronized callback set, a session snapshot,
 * an active flag and one ControllerRunnable. That runnable is tied to a handler on the main
 * looper, and cancelPendingTask removes it from that handler's queue.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SessionTransportController {
   public static final CastLogger LOGGER;
   public final CastOptions castOptions;
   public final Set callbacks;
   public SessionSnapshot sessionSnapshot;
   public final LooperHandler handler;
   public final ControllerRunnable pendingTask;
   public boolean active;

   static {
      LOGGER = new CastLogger("SessionTransController", null);
   }

   public SessionTransportController(CastOptions castOptions) {
      // The synchronized wrapper guards single add and remove calls. Iterating the set still needs
      // a lock on the set itself.
      this.callbacks = Collections.synchronizedSet(new HashSet());
      this.castOptions = castOptions;
      // The main looper makes queued tasks run on the UI thread.
      this.handler = new LooperHandler(Looper.getMainLooper(), 3);
      this.pendingTask = new ControllerRunnable(this, 0);
   }

   public final void cancelPendingTask() {
      LooperHandler handler = this.handler;
      e91.x(handler);
      ControllerRunnable task = this.pendingTask;
      e91.x(task);
      // removeCallbacks drops every queued post of this exact runnable; if none is queued, nothing
      // happens.
      handler.removeCallbacks(task);
   }
}
