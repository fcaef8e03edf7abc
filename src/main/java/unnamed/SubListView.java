/*
 * A read-only window over an indexed list: each index is checked against the window size, then
 * shifted by the offset into the backing list, and no elements are copied.
 */
package unnamed;

import java.util.List;

public final class SubListView extends AbstractListBase {
    public final IndexedList list;
    public final int offset;
    public final int size;

    public SubListView(IndexedList list, int fromIndex, int toIndex) {
        super(0);
        this.list = list;
        this.offset = fromIndex;
        MathUtils.checkRangeIndexes(fromIndex, toIndex, list.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final Object get(int i) {
        MathUtils.checkElementIndex(i, this.size);
        return this.list.get(this.offset + i);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        MathUtils.checkRangeIndexes(fromIndex, toIndex, this.size);
        IndexedList source = this.list;
        int start = this.offset;
        // A nested window points at the original list with the offsets summed. For example, a view
        // at offset 2 given subList(1, 3) covers backing indexes 3 to 5, end exclusive.
        return new SubListView(source, fromIndex + start, toIndex + start);
    }
}
