/*
 * A no-argument function that resolves the holder's component under the default key, discards it,
 * and always returns LazyDefaults.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyDatabaseLambda extends LambdaBase implements Function0 {
    final LazyHolder holder;

    public LazyDatabaseLambda(LazyHolder lazyHolder) {
        super(0);
        this.holder = lazyHolder;
    }

    @Override
    public final Object invoke() {
        ResolvedComponent component = (ResolvedComponent) ComponentResolver.resolve(this.holder, ComponentKeys.DEFAULT);
        return LazyDefaults.INSTANCE;
    }
}
