/*
 * Zero-argument function whose invoke always returns null. The shared INSTANCE is built with arity
 * 0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class NullResultFunction extends LambdaBase implements Function0 {

    public static final NullResultFunction INSTANCE = new NullResultFunction(0);

    @Override
    public final Object invoke() {
        return null;
    }

    public NullResultFunction(int arity) {
        super(arity);
    }

}
