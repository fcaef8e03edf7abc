/*
 * Snapshot record holding a payload, a version and flags. setNext copies all three from another
 * snapshot under a shared lock, and withValue starts a new record with the same payload but with
 * version and flags at zero.
 */
package unnamed;

public final class VersionedSnapshot extends LinkedNode {

    public Payload payload;
    public int version;
    public int flags;

    public VersionedSnapshot(long j, Payload payload) {
        super(j);
        this.payload = payload;
    }

    @Override
    public final void setNext(LinkedNode linkedNode) {

        synchronized (TextViewHelper.LOCK) {
            // A null argument throws here, and a node that is not a VersionedSnapshot fails the
            // casts below.
            linkedNode.getClass();
            payload = ((VersionedSnapshot) linkedNode).payload;
            version = ((VersionedSnapshot) linkedNode).version;
            flags = ((VersionedSnapshot) linkedNode).flags;
        }
    }


    @Override
    public final LinkedNode withValue(long j) {
        return new VersionedSnapshot(j, payload);
    }
}
