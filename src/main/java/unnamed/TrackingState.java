/*
 * Holds a parent node, a count that starts at zero and a ListHolder2 per instance, plus one
 * Descriptors pool built with 17 and shared by all instances.
 */
package unnamed;

public final class TrackingState {
    public static final Descriptors pool = new Descriptors(17);

    public final ParentNode parent;
    public int count = 0;
    public final ListHolder2 listHolder = new ListHolder2();

    public TrackingState(ParentNode parentNode) {
        this.parent = parentNode;
    }
}
