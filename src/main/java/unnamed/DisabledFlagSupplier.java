/*
 * Zero-argument function whose invoke always returns Boolean.FALSE; INSTANCE is one shared object
 * built with arity 0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DisabledFlagSupplier extends LambdaBase implements Function0 {
    public static final DisabledFlagSupplier INSTANCE = new DisabledFlagSupplier(0);

    public DisabledFlagSupplier(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
