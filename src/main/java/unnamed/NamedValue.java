/*
 * Mutable holder of one string; equality, hash and text form all come from that string alone.
 */
package unnamed;

public final class NamedValue {

    public String value;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NamedValue)) {
            return false;
        }
        NamedValue namedValue = (NamedValue) obj;
        String string2 = namedValue.value;
        String string3 = this.value;
        // Two null values count as equal, a null value never equals a non-null one, and non-null
        // values compare with String.equals.
        if (string3 == null && string2 != null) {
            return false;
        }
        else {
            return string3 == null || string3.equals(string2);
        }
    }

    @Override
    public final int hashCode() {
        // Null hashes to 0, which keeps two null-valued instances consistent with equals.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
