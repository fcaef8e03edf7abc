/*
 * Gives index-based access to the wrapped Guava e instance; IndexedListIterator gets its size and
 * the index passed in.
 */
package unnamed;

public final class CollectionIndexer extends IndexedListIterator {
    public final com.google.common.collect.e items;

    public CollectionIndexer(int i, com.google.common.collect.e list) {
        super(list.size(), i);
        this.items = list;
    }

    @Override
    public final Object get(int i) {
        return this.items.get(i);
    }
}
