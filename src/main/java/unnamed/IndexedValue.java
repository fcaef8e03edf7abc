/*
 * Immutable pair of an int index and an object value, index passed first.
 */
package unnamed;

public final class IndexedValue {
    public final Object value;
    public final int index;

    public IndexedValue(int i, Object t) {
        this.value = t;
        this.index = i;
    }
}
