/*
 * Map.Entry that holds the key and value given to its constructor. It follows the Map.Entry
 * contract for equals, hashCode and toString, and setValue here throws instead of changing
 * anything.
 */
package unnamed;

import java.util.Map;

public class ImmutableEntry implements Map.Entry, db1 {

    public final Object key;
    public final Object value;

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            // The value is read through getValue rather than the field, so a subclass that
            // overrides getValue is compared by its own value.
            return e91.k(entry.getKey(), this.key)
                    && e91.k(entry.getValue(), getValue());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int keyHash = key != null ? key.hashCode() : 0;
        Object currentValue = getValue();
        // Uses the XOR of key and value hashes, with null counting as 0, as the Map.Entry contract
        // requires, so it agrees with other Map.Entry types.
        return keyHash ^ (currentValue != null ? currentValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return key + "=" + getValue();
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ImmutableEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
