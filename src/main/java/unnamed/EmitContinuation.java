/*
 * Resumes a suspended emit on EmitterOwner: it stores the resumed result, sets the top bit of
 * label and calls emit again, passing itself as the continuation.
 */
package unnamed;

public final class EmitContinuation extends Continuation {

    final EmitterOwner owner;
    int label;
    Object savedValue0;
    Object savedValue1;
    Object result;
    public EmitContinuation(EmitterOwner emitterOwner, Continuation2 continuation2) {
        super(continuation2);
        owner = emitterOwner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // ORs in Integer.MIN_VALUE, keeping the lower bits of label; emit receives null as its
        // first argument.
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
