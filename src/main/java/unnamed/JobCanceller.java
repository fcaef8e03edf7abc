/*
 * Wraps one job and cancels it with no cause, but only while it still reports itself active.
 */
package unnamed;

public final class JobCanceller {
   public final ManagedJob job;

   public JobCanceller(ManagedJob job) {
      super();
      this.job = job;
   }

   public final void cancel() {
      JobHandle handle = this.job;
      if(handle.isActive()) {
         handle.cancel(null);
      }
   }
}
