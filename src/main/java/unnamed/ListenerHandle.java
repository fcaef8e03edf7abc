/*
 * Registration handle whose dispose takes its listener out of the shared ListenerRegistry list
 * while holding the registry lock.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class ListenerHandle {

    public final Function2 listener;

    public ListenerHandle(Function2 listener) {
        this.listener = listener;
    }

    // Removes the first registration of this listener
    public final void dispose() {
        Function2 listener = this.listener;
        synchronized (ListenerRegistry.lock) {
            Iterable listeners = ListenerRegistry.listeners;
            // Builds a new list and swaps the reference instead of editing in place, so a reader
            // holding the old list keeps an unchanged copy.
            ArrayList remaining = new ArrayList<>(CollectionUtils.sizeOrDefault(listeners, 10));
            boolean removed = false;
            for (Object entry : listeners) {
                boolean keep = true;
                // Once one match is dropped, later equal entries are kept; e.g. disposing a from
                // [a, b, a] leaves [b, a].
                if (!removed && Equality.areEqual(entry, listener)) {
                    removed = true;
                    keep = false;
                }
                if (keep) {
                    remaining.add(entry);
                }
            }
            ListenerRegistry.listeners = remaining;
        }
    }
}
