/*
 * Value object identified by owner identity, mode and key, whose iterator walks them through a new
 * SliceIterator. owner is compared by reference and key by equals. hashCode mixes the same three
 * fields.
 */
package unnamed;

import java.util.Iterator;

public final class MapView implements Iterable, ScopeBase {

    public final SlotOwner owner;
    public final int mode;
    public final PathKey key;

    public MapView(SlotOwner owner, int mode, SourceInfo scope, PathKey key) {
        this.owner = owner;
        this.mode = mode;
        this.key = key;
    }

    public boolean equals(Object o) {
        return o instanceof MapView
                && ((MapView) o).mode == mode
                && ((MapView) o).owner == owner
                && ((MapView) o).key.equals(key);
    }

    public int hashCode() {
        // Example: mode 2, owner hash 5 and key hash 7 give 31 * (62 + 5) + 7 = 2084.
        return 31 * (31 * mode + owner.hashCode()) + key.hashCode();
    }

    public Iterator iterator() {
        return new SliceIterator(owner, mode, null, key);
    }
}
