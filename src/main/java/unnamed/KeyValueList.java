/*
 * Presents size elements of an alternating key/value array as a list, reading slot index*2+offset
 * on each get. No elements are copied, so the list reflects the array as it is.
 */
package unnamed;

import java.util.Objects;

public final class KeyValueList extends com.google.common.collect.e {
    private final transient Object[] alternatingKeysAndValues;
    private final transient int offset;
    private final transient int size;

    /**
     * List view over every other entry of an alternating key/value array, starting at {@code offset}.
     */
    public KeyValueList(Object[] alternatingKeysAndValues, int offset, int size) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        qk1.z(index, size);
        // With offset 1, index 2 reads slot 5, the third value; with offset 0 it reads slot 4, the
        // third key.
        Object element = alternatingKeysAndValues[index * 2 + offset];
        // A null slot throws rather than being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
