/*
 * Read-only list view over an ImmutableArrayMap that builds one Map.Entry per index on demand from
 * the map's alternating key and value array. It takes its size from the map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends com.google.common.collect.ImmutableList {

    final ImmutableArrayMap arrayMap;

    public ImmutableEntryList(ImmutableArrayMap arrayMap) {
        super();
        this.arrayMap = arrayMap;
    }

    @Override  // com.google.common.collect.ImmutableList
    public final Object get(int index) {
        Checks.checkElementIndex(index, ImmutableArrayMap.getSize(this.arrayMap));
        Object[] keysAndValues = ImmutableArrayMap.getAlternatingKeysAndValues(this.arrayMap);
        // Each pair takes two slots: with key offset 0, index 2 reads the key at 4 and the value
        // at 5; with offset 1 the key is at 5 and the value at 4 (offset ^ 1).
        int base = index * 2;
        Object key = keysAndValues[ImmutableArrayMap.getKeyOffset(this.arrayMap) + base];
        // A null key or value raises NullPointerException instead of yielding an entry.
        Objects.requireNonNull(key);
        Object value = ImmutableArrayMap.getAlternatingKeysAndValues(this.arrayMap)[base + (ImmutableArrayMap.getKeyOffset(this.arrayMap) ^ 1)];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override  // com.google.common.collect.ImmutableCollection
    public final boolean isPartialView() {
        // True because the elements are read from the map's shared array rather than held by this
        // list.
        return true;
    }

    @Override  // com.google.common.collect.ImmutableCollection
    public final int size() {
        return ImmutableArrayMap.getSize(this.arrayMap);
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
