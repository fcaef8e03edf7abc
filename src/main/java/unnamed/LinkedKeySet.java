/*
 * A mutable, insertion-ordered set built on a persistent hash map builder. Each element maps to a
 * Links record holding its previous and next element, while head and tail track the two ends. add
 * appends at the tail, remove splices the neighbours' links together, and snapshot builds the map
 * back into a SnapshotData, reusing the base when the built map is unchanged.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class LinkedKeySet extends AbstractViewCollection implements Collection, MutableMarker {
    public final HashMapBuilder map;
    public SnapshotData base;
    public Object head;
    public Object tail;

    /**
     * Copies the ends from the given snapshot and opens a builder on its map. base is kept so that
     * snapshot can tell whether anything changed.
     */
    public LinkedKeySet(SnapshotData data) {
        super(0);
        this.base = data;
        this.head = data.first;
        this.tail = data.last;
        this.map = data.map.builder();
    }

    @Override
    public boolean add(Object element) {
        HashMapBuilder map = this.map;
        if (map.containsKey(element)) {
            return false;
        }
        // For the first element, head and tail both become that element, and its Links come from
        // the no-argument constructor.
        if (this.isEmpty()) {
            this.head = element;
            this.tail = element;
            map.put(element, new Links());
        } else {
            // Otherwise, the old tail keeps its previous link and gains the new element as next,
            // and the new element links back to the old tail. For example, adding C to A,B
            // rewrites B as (A, C) and stores C as (B).
            Object rawLinks = map.get(this.tail);
            // getClass works as a null check: a tail with no map entry throws NullPointerException
            // here.
            rawLinks.getClass();
            Links oldLinks = (Links) rawLinks;
            map.put(this.tail, new Links(oldLinks.previous, element));
            map.put(element, new Links(this.tail));
            this.tail = element;
        }
        return true;
    }

    @Override
    public int size() {
        return map.size;
    }

    public final SnapshotData snapshot() {
        HashMapSnapshot currentMap = this.map.build();
        // If build yields the very map that the base holds, the base is returned unchanged;
        // otherwise a new SnapshotData replaces it.
        if (currentMap == this.base.map) {
            return this.base;
        }
        SnapshotData snapshotData = new SnapshotData(this.head, this.tail, currentMap);
        this.base = snapshotData;
        return snapshotData;
    }

    @Override
    public void clear() {
        this.map.clear();
        // SENTINEL marks a missing neighbour, and remove compares against it to detect the head
        // and the tail.
        this.head = ContextKeys.SENTINEL;
        this.tail = ContextKeys.SENTINEL;
    }

    @Override
    public boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public Iterator iterator() {
        return new MapKeyIterator(this);
    }

    @Override
    public boolean remove(Object element) {
        HashMapBuilder map = this.map;
        Links oldLinks = (Links) map.remove(element);
        if (oldLinks == null) {
            return false;
        }
        Object nextKey = oldLinks.next;
        Object prevKey = oldLinks.previous;
        Object sentinel = ContextKeys.SENTINEL;
        // A SENTINEL previous link means the element was the head, so head moves to its successor.
        // For example, removing B from A,B,C rewrites A to point on to C and C to point back to A.
        if (prevKey == sentinel) {
            this.head = nextKey;
        } else {
            Object rawLinks = map.get(prevKey);
            rawLinks.getClass();
            Links links = (Links) rawLinks;
            map.put(prevKey, new Links(links.previous, nextKey));
        }
        // Likewise, a SENTINEL next link means the element was the tail, so tail moves back to its
        // predecessor.
        if (nextKey == sentinel) {
            this.tail = prevKey;
        } else {
            Object rawLinks = map.get(nextKey);
            rawLinks.getClass();
            Links links = (Links) rawLinks;
            map.put(nextKey, new Links(prevKey, links.next));
        }
        return true;
    }
}
