/*
 * Continuation frame for ValueProvider.fetch: its fields carry state across a suspension, and
 * invokeSuspend stores the resumed value, marks the label and re-enters fetch with this frame.
 */
package unnamed;

public final class ContinuationState extends Continuation {
    Object firstValue;
    boolean flag;
    final ValueProvider outer;
    Object result;
    int suspendLabel;

    public ContinuationState(ValueProvider outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.result = value;
        // Sign bit flags a resumed call
        this.suspendLabel |= Integer.MIN_VALUE;
        return this.outer.fetch(null, this);
    }
}
