/*
 * Shared single-argument function that returns the value field of its ItemHolder argument; any
 * other argument type fails at the cast.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FieldGetter extends LambdaBase implements Function1 {
    public static final FieldGetter INSTANCE = new FieldGetter(1);

    @Override public final Object invoke(Object obj) {
        return ((ItemHolder) obj).value;
    }

    public FieldGetter(int i) {
        super(i);
    }
}
