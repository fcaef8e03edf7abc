/*
 * A one-argument function that ignores its scope argument and registers the listener for component
 * callbacks on the application context. It then returns a ComponentCallbacksDisposable built from
 * the stored context and listener.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ComponentRegistrar extends LambdaBase implements Function1 {
    final Context context;
    final ConfigurationListener callbacks;

    @Override
    public final Object invoke(Object obj) {
        ScopeLike DisposableEffectScope = (ScopeLike) obj;
        // Registration goes to the application context, while the disposable receives the context
        // passed to the constructor.
        context.getApplicationContext().registerComponentCallbacks(this.callbacks);
        Context res = this.context;
        ConfigurationListener config = this.callbacks;
        return new ComponentCallbacksDisposable(res, config, 0);
    }

    public ComponentRegistrar(Context context, ConfigurationListener callbacks) {
        super(1);
        this.context = context;
        this.callbacks = callbacks;
    }
}
