/*
 * Suspend lambda run as a one-step state machine. On its first resume (label 0) it calls block
 * with receiver and itself as the continuation. On the second (label 1) it returns the result it
 * was resumed with. Any later resume fails with an illegal-state error.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class CreateCoroutineSuspendLambda extends RestrictedSuspendLambda {

    private int label;
    final Function2 block;
    final Object receiver;

    public CreateCoroutineSuspendLambda(Continuation2 completion, Continuation2 receiver, Function2 block) {
        super(completion);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Function2 function2;
        int currentLabel = this.label;
        if (currentLabel == 0) {
            this.label = 1;
            ResultKt.throwOnFailure(result);
            function2 = this.block;
            function2.getClass();
            // block must take two arguments, the receiver and the continuation, and getClass fails
            // fast on a null block.
            AnimationUtils2.checkArity(2, function2);
            return function2.invoke(this.receiver, this);
        }
        if (currentLabel != 1) {
            EventThrowerHelper.throwIllegalStateMessage("This coroutine had already completed");
            return null;
        }
        this.label = 2;
        ResultKt.throwOnFailure(result);
        return result;
    }
}
