/*
 * Undoes a component-callbacks registration: dispose unregisters the held callbacks from the
 * application context of the given context, and kind chooses which listener type the callbacks are
 * cast to.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;

public final class ComponentCallbacksDisposable implements DisposableResource {
    public final int kind;
    public final Context context;
    public final ComponentCallbacks2 callbacks;

    public ComponentCallbacksDisposable(Context context, ComponentCallbacks2 callbacks, int kind) {
        this.kind = kind;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public final void dispose() {
        // Kind 0 expects a ConfigurationListener and every other kind a
        // ComponentCallbacksListener; a mismatched object throws ClassCastException.
        switch (kind) {
            case 0:
                context.getApplicationContext().unregisterComponentCallbacks((ConfigurationListener) callbacks);
                return;
            default:
                context.getApplicationContext().unregisterComponentCallbacks((ComponentCallbacksListener) callbacks);
                return;
        }
    }
}
