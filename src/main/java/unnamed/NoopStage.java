/*
 * Change operation that only skips the current group in the slot editor. Its single shared
 * instance is built with arguments 0, 0 and 3.
 */
package unnamed;

public final class NoopStage extends ChangeOperation {
    public static final NoopStage INSTANCE;

    static {
        INSTANCE = new NoopStage(0, 0, 3);
    }

    public NoopStage(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(final OperationArgs args, final NodeApplier applier, final SlotEditor slots, final RememberTracker rememberTracker, final OperationContext context) {
        slots.skipGroup();
    }
}
