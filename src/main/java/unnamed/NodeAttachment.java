/*
 * Registers itself in an owner NodeTree's node list at construction and keeps that owner as
 * parent, together with a depth, a pending flag and a child list. The constructor requires an
 * empty dependencies list and throws an index error otherwise. It adds itself to the owner's nodes
 * only if it is not already present.
 */
package unnamed;

import java.util.ArrayList;

public final class NodeAttachment {
    public int depth;
    public boolean pending;
    public final ArrayList children = new ArrayList();
    public final NodeTree parent;

    public NodeAttachment(NodeTree owner, ArrayList dependencies) {
        if (dependencies.size() > 0) throw ExceptionFactory2.indexOutOfBounds(0, dependencies);
        if (dependencies.size() > 0) throw ExceptionFactory2.indexOutOfBounds(0, dependencies);
        ArrayList nodes = owner.nodes;
        if (!nodes.contains(this)) {
            nodes.add(this);
            if (this.children.size() - 1 >= 0) throw ExceptionFactory2.indexOutOfBounds(this.children.size() - 1, this.children);
            if (this.children.size() - 1 >= 0) throw ExceptionFactory2.indexOutOfBounds(this.children.size() - 1, this.children);
        }
        this.parent = owner;
    }
}
