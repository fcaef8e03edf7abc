package unnamed;

/**
 * Abstract singly linked node with a mutable long value and next link; subclasses implement
 * withValue and setNext.
 */
public abstract class LinkedNode {

    public LinkedNode next;
    public long value;

    public LinkedNode(long value) {
        this.value = value;
    }
    public abstract LinkedNode withValue(long value);

    public abstract void setNext(LinkedNode next);
}
