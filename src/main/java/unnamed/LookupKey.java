/*
 * Mutable key that pairs a string with a LookupValue and gives value equality over both fields,
 * tolerating nulls.
 */
package unnamed;

public final class LookupKey {

    public LookupValue value;
    public String key;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LookupKey)) {
            return false;
        }
        LookupKey other = (LookupKey) o;
        String key = this.key;
        String otherKey = other.key;
        // Two null keys count as equal, but a null key and a non-null key do not.
        if (key == null) {
            if (otherKey != null) {
                return false;
            }
        } else if (!key.equals(otherKey)) {
            return false;
        }
        LookupValue value = this.value;
        LookupValue otherValue = other.value;
        if (value == null) {
            if (otherValue != null) {
                return false;
            }
        } else if (!value.equals(otherValue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        LookupValue value = this.value;
        // Hashes as key*31+value, counting null as 0, which matches equals. Because both fields
        // are public and mutable, changing one while the key is stored in a hash map leaves the
        // entry under its old hash.
        int result = key == null ? 0 : key.hashCode();
        return result * 31 + (value == null ? 0 : value.hashCode());
    }
}
