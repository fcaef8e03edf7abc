/*
 * Zero-argument function that always returns Boolean.TRUE, with a shared INSTANCE built with arity
 * 0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class TrueSupplier extends LambdaBase implements Function0 {
    public static final TrueSupplier INSTANCE = new TrueSupplier(0);

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }

    public TrueSupplier(int arity) {
        super(arity);
    }
}
