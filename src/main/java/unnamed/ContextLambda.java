/*
 * A shared one-argument function that casts its argument to an Android Context, null-checks it
 * through getClass, and returns the shared EmptyResult.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ContextLambda extends LambdaBase implements Function1 {
    public static final ContextLambda INSTANCE = new ContextLambda(1);

    @Override
    public final Object invoke(Object p1) {
        Context context = (Context) p1;
        context.getClass();
        return EmptyResult.INSTANCE;
    }

    public ContextLambda(int arity) {
        super(arity);
    }
}
