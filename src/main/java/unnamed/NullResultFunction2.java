/*
 * A shared one-argument function that ignores its argument and returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NullResultFunction2 implements Function1 {
    public static final NullResultFunction2 INSTANCE = new NullResultFunction2();

    @Override
    public final Object invoke(Object obj) {
        return null;
    }
}
