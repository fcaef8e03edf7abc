/*
 * An iterator over a GroupTable that starts at a given index and keeps a TableInfoReader along
 * with the table's count at construction time.
 */
package unnamed;

import java.util.Iterator;

public final class SliceIterator implements Iterator, ScopeBase {

    public final GroupTable source;
    public final int count;
    public final TableInfoReader filter;
    public final int start;
    public int index;

    public SliceIterator(GroupTable source, int start, SourceInfo sourceInfo, TableInfoReader filter) {
        this.source = source;
        this.start = start;
        this.filter = filter;
        // count is copied once, so later changes to the table's count are not seen here.
        this.count = source.count;
    }

    @Override
    public boolean hasNext() {
        throw null;
    }

    @Override
    public Object next() {
        throw null;
    }

    /**
     * Each call to remove throws UnsupportedOperationException, because the iterator is read-only.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
