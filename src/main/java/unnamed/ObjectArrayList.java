/*
 * Growable, array-backed list of objects with random access, whose first size slots of elements
 * hold the items. The mutating methods call ensureMutable first and bump modCount. When full, the
 * array grows to one and a half times its length plus one, with a floor of ten. EMPTY_LIST is a
 * shared instance over a zero-length array, built with mutable set to false.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends MutableAbstractList implements RandomAccess {
    public static final Object[] EMPTY_ARRAY;
    public static final ObjectArrayList EMPTY_LIST;
    public Object[] elements;
    public int size;

    static {
        Object[] empty = new Object[0];
        EMPTY_ARRAY = empty;
        EMPTY_LIST = new ObjectArrayList(empty, 0, false);
    }

    public ObjectArrayList(Object[] elements, int size, boolean mutable) {
        super(mutable);
        this.elements = elements;
        this.size = size;
    }

    @Override // unnamed.ProtoList
    public ProtoList mutableCopyWithCapacity(int i) {
        // A capacity below size would drop items, so it is refused. When i is 0, size must be 0
        // too, so the shared EMPTY_ARRAY is used and the first add replaces it with a 10-slot
        // array.
        if (i < this.size) {
            EventThrowerHelper.throwIllegalArgumentNoMessage();
            return null;
        }
        return new ObjectArrayList(i == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.elements, i), this.size, true);
    }

    @Override // unnamed.MutableAbstractList, java.util.List
    public void add(int i, Object element) {
        ensureMutable();
        // Valid positions are 0..size inclusive, so appending works. An out-of-range index is
        // reported with an "Index:i, Size:n" message, and nothing is inserted.
        if (i < 0 || i > this.size) {
            StringBuilder sb = new StringBuilder("Index:");
            sb.append(i);
            sb.append(", Size:");
            sb.append(this.size);
            DebugLog.i(sb.toString());
            return;
        }
        int next = i + 1;
        Object[] array = this.elements;
        int length = array.length;
        int count = this.size;
        if (count < length) {
            System.arraycopy(array, i, array, next, count - i);
        } else {
            // When the array is full, the larger array is built with a gap at i in one pass. For
            // example, with size 3, length 3 and an insert at 1: the new length is max(5,10)=10,
            // slot 0 is copied, slots 1..2 move to 2..3, and the element lands in 1.
            Object[] grown = new Object[Math.max(((length * 3) / 2) + 1, 10)];
            System.arraycopy(this.elements, 0, grown, 0, i);
            System.arraycopy(this.elements, i, grown, next, this.size - i);
            this.elements = grown;
        }
        this.elements[i] = element;
        this.size++;
        modCount++;
    }

    public void checkIndex(int i) {
        // This only reports the bad index through DebugLog.i; callers then index elements
        // directly.
        if (i < 0 || i >= this.size) {
            StringBuilder sb = new StringBuilder("Index:");
            sb.append(i);
            sb.append(", Size:");
            sb.append(this.size);
            DebugLog.i(sb.toString());
        }
    }

    @Override // unnamed.MutableAbstractList, java.util.AbstractList, java.util.List
    public Object get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override // unnamed.MutableAbstractList, java.util.AbstractList, java.util.List
    public Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object removed = array[i];
        int count = this.size;
        // Removing the last item needs no shift; otherwise the items after i move down one.
        if (i < count - 1) {
            System.arraycopy(array, i + 1, array, i, count - i - 1);
        }
        this.size--;
        modCount++;
        return removed;
    }

    @Override // unnamed.MutableAbstractList, java.util.AbstractList, java.util.List
    public Object set(int i, Object element) {
        ensureMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object previous = array[i];
        array[i] = element;
        modCount++;
        return previous;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public int size() {
        return this.size;
    }

    @Override // unnamed.MutableAbstractList, java.util.AbstractCollection, java.util.Collection, java.util.List
    public boolean add(Object element) {
        ensureMutable();
        int count = this.size;
        Object[] array = this.elements;
        // Starting from zero length, the capacity grows 10, 16, 25, 38.
        if (count == array.length) {
            this.elements = Arrays.copyOf(array, Math.max(((array.length * 3) / 2) + 1, 10));
        }
        Object[] target = this.elements;
        int index = this.size;
        this.size = index + 1;
        target[index] = element;
        modCount++;
        return true;
    }
}
