/*
 * Singleton function whose invoke never yields a value; it reports a missing LocalConfiguration
 * through LocalErrors.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class MissingLocalConfigurationProvider extends LambdaBase implements Function0 {
    public static final MissingLocalConfigurationProvider INSTANCE = new MissingLocalConfigurationProvider(0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LocalErrors.noLocalProvided("LocalConfiguration");
        // Reached only if noLocalProvided returns; throw null then raises NullPointerException, so
        // invoke never completes normally.
        throw null;
    }

    public MissingLocalConfigurationProvider(int i) {
        super(i);
    }
}
