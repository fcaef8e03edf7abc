/*
 * Shared zero-argument function, exposed as INSTANCE, whose invoke returns Boolean.FALSE on every
 * call without reading any state.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FalseSupplier extends LambdaBase implements Function0 {
    public static final FalseSupplier INSTANCE = new FalseSupplier(0);

    public FalseSupplier(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
