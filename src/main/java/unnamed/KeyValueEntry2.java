/*
 * Immutable entry returning the key and value it was built with; the superclass is always
 * constructed with 0.
 */
package unnamed;

public final class KeyValueEntry2 extends AbstractEntry {
    public final MapKey key;
    public final Object value;

    public KeyValueEntry2(MapKey key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
