/*
 * Pairs a value with an index and passes the third constructor argument on to CacheEntryResult.
 */
package unnamed;

public final class IndexedValue2 extends CacheEntryResult {
    public final Object value;
    public final int index;

    public IndexedValue2(Object value, int index, int i) {
        super(i);
        this.value = value;
        this.index = index;
    }
}
