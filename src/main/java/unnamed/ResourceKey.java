/*
 * Key compared by typeId alone; the value given to the TableInfoReader constructor plays no part
 * in equality.
 */
package unnamed;

public final class ResourceKey extends TableInfoReader {
    public final int typeId;

    public ResourceKey(int i) {
        super(0);
        this.typeId = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResourceKey) || ((ResourceKey) obj).typeId != this.typeId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, typeId 2 hashes to 62.
        return this.typeId * 31;
    }
}
