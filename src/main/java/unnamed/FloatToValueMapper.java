/*
 * One-argument function that unboxes a Float and wraps it in a new FloatValue; a non-Float
 * argument fails the cast.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FloatToValueMapper extends LambdaBase implements Function1 {
    public static final FloatToValueMapper INSTANCE = new FloatToValueMapper(1);

    public FloatToValueMapper(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // getClass on null throws NullPointerException, so a null argument fails here before the
        // cast.
        obj.getClass();
        return new FloatValue(((Float) obj).floatValue());
    }
}
