/*
 * Empties the shared StateHolder's state whenever the system reports a configuration change, low
 * memory or any memory-trim request, so nothing stored there outlives those events.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class ComponentCallbacksListener implements ComponentCallbacks2 {

    public final StateHolder stateHolder;

    public ComponentCallbacksListener(StateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        StateHolder holder = stateHolder;
        // Locks on the holder itself, so each clear is serialised with any other code that
        // synchronizes on the same holder.
        synchronized (holder) {
            holder.state.clear();
        }
    }

    @Override
    public void onLowMemory() {
        StateHolder holder = stateHolder;
        synchronized (holder) {
            holder.state.clear();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is not checked; every level clears the whole state.
        StateHolder holder = stateHolder;
        synchronized (holder) {
            holder.state.clear();
        }
    }
}
