/*
 * Lets a function of Long be called with a boxed number: invoke unboxes any Number to long,
 * forwards it and returns the wrapped function's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FrameCallbackAdapter extends LambdaBase implements Function1 {
    final Function1<Long, Object> onFrame;

    public FrameCallbackAdapter(Function1 function1) {
        super(1);
        this.onFrame = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        long j = ((Number) obj).longValue();
        return this.onFrame.invoke(j);
    }
}
