/*
 * Shared no-argument function that returns a boxed 0.0f on every invoke; INSTANCE passes 0 to
 * LambdaBase.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ZeroFloatSupplier extends LambdaBase implements Function0 {
    public static final ZeroFloatSupplier INSTANCE = new ZeroFloatSupplier(0);

    @Override
    public final Object invoke() {
        return Float.valueOf(0.0f);
    }

    public ZeroFloatSupplier(int i) {
        super(i);
    }
}
