/*
 * Stateless one-argument function, shared as INSTANCE, that casts its argument to rj, passes it to
 * kz3.I and returns qj3.a.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class UnitConsumer extends jc1 implements Function1 {
    public static final UnitConsumer INSTANCE = new UnitConsumer(1);

    @Override
    public final Object invoke(Object o) {
        rj it = (rj) o;
        kz3.I(it);
        return qj3.a;
    }

    public UnitConsumer(int arity) {
        super(arity);
    }
}
