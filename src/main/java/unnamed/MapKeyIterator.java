/*
 * Iterates the keys of a LinkedKeySet and fails fast when the backing map's modCount no longer
 * matches its snapshot. remove deletes the last returned key through the map, refreshes the
 * snapshot and steps position back one, so the next call to next does not skip an element.
 */
package unnamed;

public final class MapKeyIterator extends MatchIterator {
    public boolean canRemove;
    public final LinkedKeySet map;
    public Object lastKey;
    public int expectedModCount;

    public MapKeyIterator(LinkedKeySet map) {
        super(map.map, map.head);
        this.map = map;
        expectedModCount = map.map.modCount;
    }

    @Override
    public final Object next() {
        if (map.map.modCount == expectedModCount) {
            lastKey = super.next();
            canRemove = true;
            return lastKey;
        } else {
            ModificationErrors.concurrentModification();
            return null;
        }
    }

    @Override
    public final void remove() {
        // canRemove is cleared below, so a second remove without a next in between takes the error
        // branch.
        if (canRemove) {
            Locks.asMutable(map).remove(lastKey);
            lastKey = null;
            canRemove = false;
            expectedModCount = map.map.modCount;
            position--;
        } else {
            EventThrowerHelper.throwIllegalStateNoMessage();
        }
    }
}
