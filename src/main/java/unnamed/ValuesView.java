/*
 * Live values view of a HashMapBuilder: size, contains and clear go straight to the map, add is
 * refused, and iteration walks the map's values.
 */
package unnamed;

import java.util.Iterator;

public final class ValuesView extends MutableCollectionBase {

    public final HashMapBuilder map;

    public ValuesView(HashMapBuilder map) {
        super();
        this.map = map;
    }

    @Override
    public final boolean add(Object e) {
        // A value cannot be added without a key, so add always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSize() {
        return this.map.entryCount;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object o) {
        return this.map.containsValue(o);
    }

    @Override
    public final Iterator iterator() {
        // Each iterator call makes eight fresh ValueNodeIterator objects and hands them to
        // MapValuesIterator.
        final NodeIterator[] elementArray = new NodeIterator[8];
        for (int i = 0; i < 8; i++) {
            elementArray[i] = new ValueNodeIterator(2);
        }
        HashMapBuilder map = this.map;
        return new MapValuesIterator(map, elementArray);
    }
}
