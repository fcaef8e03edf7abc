/*
 * Entry-set view over an EntryMap. Queries, removal and clearing delegate to the map, and
 * iteration uses an EntryIterator over the same map, so changes made through the view reach the
 * map. Adding always throws, while removeAll and retainAll first call checkIsMutable on the map
 * and then use the inherited implementation.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractViewCollection {
    public final EntryMap map;

    public MapEntrySet(EntryMap entryMap) {
        super(0);
        this.map = entryMap;
    }

    /**
     * A null argument fails the getClass call with NullPointerException, and a non-entry fails the
     * cast with ClassCastException, before the UnsupportedOperationException is reached.
     */
    @Override
    public final boolean add(Object object) {
        ((Map.Entry)object).getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass makes a null collection fail with NullPointerException before the
        // unsupported-operation error.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSize() {
        return this.map.size();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object object) {
        // Objects that are not entries yield false rather than an exception.
        if(object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            return this.map.containsEntry(entry);
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        collection.getClass();
        return this.map.containsAllEntries(collection);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        EntryMap entryMap = this.map;
        entryMap.getClass();
        return new EntryIterator(entryMap, 0);
    }

    @Override
    public final boolean remove(Object object) {
        if(!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry)object;
        return this.map.removeEntry(entry);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        // The mutability check runs before any element is touched by the inherited bulk operation.
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }
}
