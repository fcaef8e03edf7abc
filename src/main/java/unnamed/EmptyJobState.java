/*
 * Job state with no node list and only an active-or-new flag, which toString shows as
 * Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyJobState implements JobState {
   public final boolean active;

   public EmptyJobState(boolean active) {
      this.active = active;
   }

   @Override
   public final NodeList getList() {
      return null;
   }

   @Override
   public final boolean isActive() {
      return this.active;
   }

   @Override
   public final String toString() {
      return "Empty{" + (this.active ? "Active" : "New") + '}';
   }
}
