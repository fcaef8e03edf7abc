/*
 * Visits nodes during a tree traversal to find the first drop target that the owner's
 * drag-and-drop manager lists as interested and that contains the drag event's position. On a
 * match it stores the node in the shared ValueRef and cancels the traversal; otherwise the
 * traversal continues.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DragTargetMatcher extends LambdaBase implements Function1 {

    final ValueRef match;

    final DropTargetNode owner;

    final DropEvent event;

    public DragTargetMatcher(ValueRef match, DropTargetNode owner, DropEvent event) {
        super(1);
        this.match = match;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final Object invoke(Object obj) {
        TraversalNode node = (TraversalNode) obj;
        TraversalNode it = node;
        DropTargetNode currentDropTarget = (DropTargetNode) node;
        if (((DragAndDropManagerImpl) CommonUtils.requireOwner(this.owner).getDragAndDropManager()).interestedTargets.contains(currentDropTarget)) {
            DropEvent dropEvent = this.event;
            // The hit test runs only for targets that pass the interest check. It uses the drag
            // event's x and y packed into one offset.
            if (GeometryUtils.containsOffset(currentDropTarget, CommonUtils.packOffset(dropEvent.dragEvent.getX(), dropEvent.dragEvent.getY()))) {
                this.match.element = it;
                return TraversalAction.CancelTraversal;
            }
        }
        return TraversalAction.ContinueTraversal;
    }
}
