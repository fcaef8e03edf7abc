/*
 * Holds a lock object, a list of listeners and a ready flag that starts false; the constructor
 * creates the lock and an empty list.
 */
package unnamed;

import java.util.ArrayList;

public final class SyncBuffer {
   public final Object lock;
   public final ArrayList listeners;
   public boolean ready;

   public SyncBuffer(
      androidx.activity.b dispatcher,
      PreviewPrefProvider provider
   ) {
      super();
      this.lock = new Object();
      this.listeners = new ArrayList();
   }
}
