/*
 * Linked node with a mutable count. setNext copies another node's count into this one, and
 * withValue copies this count under a new id.
 */
package unnamed;

public final class TimedCounter extends LinkedNode {
    public long count;

    public TimedCounter(long id, long count) {
        super(id);
        this.count = count;
    }

    @Override
    public final void setNext(LinkedNode node) {
        this.count = ((TimedCounter) node).count;
    }

    @Override
    public final LinkedNode withValue(long id) {
        return new TimedCounter(id, this.count);
    }
}
