/*
 * Holds the thread and join handle for a blocking coroutine run, and wakes that thread when its
 * state changes.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingEventLoop extends ErrorPolicy {
   public final Thread thread;
   public final JobHandle joinJob;

   public BlockingEventLoop(CoroutineContext2 context, Thread thread, JobHandle joinJob) {
      super(context, true);
      this.thread = thread;
      this.joinJob = joinJob;
   }

   @Override
   public final void unparkWaiter(Object state) {
      Thread current = Thread.currentThread();
      Thread thread = this.thread;
      // The unpark is skipped when the caller is the stored thread itself, because that thread is
      // already running.
      if (!OffsetUtils.areEqual(current, thread)) {
         LockSupport.unpark(thread);
      }

   }
}
