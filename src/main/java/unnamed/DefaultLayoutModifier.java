/*
 * Slot operation that removes the current group from the slot editor and notifies the remember
 * tracker. DEFAULT is a shared instance with zero int and object arguments and kind 3.
 */
package unnamed;

public final class DefaultLayoutModifier extends SlotOperation {
   public static final DefaultLayoutModifier DEFAULT;

   @Override
   public void execute(OperationArguments arguments, NodeApplier applier, SlotEditor slots, RememberTracker tracker, OperationContext context) {
      SlotTableOps.removeCurrentGroup(slots, tracker);
   }

   public DefaultLayoutModifier(int intCount, int objectCount, int kind) {
      super(intCount, objectCount, kind);
   }

   static {
      DEFAULT = new DefaultLayoutModifier(0, 0, 3);
   }
}
