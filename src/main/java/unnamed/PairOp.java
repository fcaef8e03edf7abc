/*
 * Singleton change operation declaring two int arguments and no object arguments; execute passes
 * those two ints, in order, to the applier's remove.
 */
package unnamed;

public final class PairOp extends ChangeOperation {

    public static final PairOp INSTANCE = new PairOp(2, 0, 2);

    @Override
    public final void execute(OperationArgs args, NodeApplier applier, SlotWriter slotWriter, RememberTracker rememberTracker, ErrorContext errorContext) {
        applier.remove(args.getInt(0), args.getInt(1));
    }

    public PairOp(int intCount, int objectCount, int mask) {
        super(intCount, objectCount, mask);
    }
}
