/*
 * A snapshot record node carrying a payload and a revision number. setNext overwrites both fields
 * from another CopyableEntry while holding AnimationUtils2.lock, and withValue creates a new entry
 * under a new id that shares this entry's payload.
 */
package unnamed;

public final class CopyableEntry extends LinkedNode {
    public int revision;
    public SnapshotData payload;

    public CopyableEntry(long id, SnapshotData snapshotData) {
        super(id);
        this.payload = snapshotData;
    }

    // Copies the other entry's state under the shared lock.
    @Override
    public final void setNext(LinkedNode value) {
        synchronized (AnimationUtils2.lock) {
            this.payload = ((CopyableEntry) value).payload;
            this.revision = ((CopyableEntry) value).revision;
        }
    }

    @Override
    public final LinkedNode withValue(long id) {
        return new CopyableEntry(id, payload);
    }
}
