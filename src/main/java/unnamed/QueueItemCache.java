/*
 * Cast media queue items held in an LRU cache with integer keys and at most 20 entries. Keys of
 * evicted entries are appended to the owner's evictedItemIds list.
 */
package unnamed;

import android.util.LruCache;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;

public final class QueueItemCache extends LruCache {
    public final MediaQueueState owner;

    public QueueItemCache(final MediaQueueState q1) {
        super(20);
        this.owner = q1;
    }

    @Override
    public final void entryRemoved(final boolean b, final Object key, final Object oldValue, final Object newValue) {
        final Integer value = (Integer) key;
        final MediaQueueItem mediaQueueItem = (MediaQueueItem) oldValue;
        final MediaQueueItem mediaQueueItem2 = (MediaQueueItem) newValue;
        // Only true evictions, flagged by the first argument, are recorded; removals through
        // remove or replacement by put return early.
        if (!b) {
            return;
        }
        final ArrayList g = this.owner.evictedItemIds;
        ObjectUtils.checkNotNull(g);
        g.add(value);
    }
}
