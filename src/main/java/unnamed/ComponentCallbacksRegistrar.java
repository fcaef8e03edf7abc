/*
 * Function of one argument. When invoked, it registers the stored ComponentCallbacksListener on
 * the application context of the stored Context. It then returns a ComponentCallbacksDisposable
 * built from the same context and listener.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ComponentCallbacksRegistrar extends LambdaBase implements Function1 {
    final Context context;
    final ComponentCallbacksListener callbacks;

    public ComponentCallbacksRegistrar(Context context, ComponentCallbacksListener callbacks) {
        super(1);
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a ScopeLike, or the cast throws ClassCastException; nothing else
        // reads it.
        ScopeLike scopeLike = (ScopeLike) obj;
        this.context.getApplicationContext().registerComponentCallbacks(this.callbacks);
        Context context = this.context;
        ComponentCallbacksListener callbacks = this.callbacks;
        return new ComponentCallbacksDisposable(context, callbacks, 1);
    }
}
