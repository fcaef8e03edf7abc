/*
 * Shared zero-argument function whose invoke returns a boxed 0.0f on each call; INSTANCE passes
 * arity 0 to LambdaBase.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ZeroFloatSupplier2 extends LambdaBase implements Function0 {
    public static final ZeroFloatSupplier2 INSTANCE = new ZeroFloatSupplier2(0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Float.valueOf(0.0f);
    }

    public ZeroFloatSupplier2(int arity) {
        super(arity);
    }
}
