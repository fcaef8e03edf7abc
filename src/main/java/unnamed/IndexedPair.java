package unnamed;

/**
 * An object holding an index and key and value strings.
 */
public final class IndexedPair {
    public String key;
    public String value;
    public int index;

    /**
     * Returns a string representation of the object in the format:
     * "[index][key][value]"
     *
     * @return a string representation of this object.
     */
    @Override
    public final String toString() {
        // A null key or value prints as null, e.g. index 2, key "a", null value gives
        // "[2][a][null]".
        return new StringBuffer("[").append(index).append("][").append(key).append("][").append(value).append("]").toString();
    }
}
