/*
 * When invoked, places the layout context's placeable at the holder's offset combined with the
 * placeable's current position, and forwards the holder's block to place. It returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlacementLambda extends LambdaBase implements Function0 {
    final LayoutContext layoutContext;
    final PlaceableHolder holder;

    public PlacementLambda(LayoutContext layoutContext, PlaceableHolder holder) {
        super(0);
        this.layoutContext = layoutContext;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        LookaheadDelegateBase lookahead = this.layoutContext.getPlaceable().lookahead;
        EmptyModel scope;
        // Uses the lookahead delegate's placement scope when both the delegate and its scope
        // exist. Otherwise it falls back to the placement scope of the node's owner.
        if (lookahead == null || (scope = lookahead.placementScope) == null) {
            scope = ResultKt.getOwner(this.layoutContext.node).getPlacementScope();
        }
        Function1 function = this.holder.block;
        // A null block and a non-null one reach the same attach-then-place sequence, with the
        // block forwarded as-is.
        if (function == null) {
            Placeable placeable = this.layoutContext.getPlaceable();
            long offset = this.holder.offset;
            // getClass() throws NullPointerException if scope is null, before anything is attached
            // or placed.
            scope.getClass();
            EmptyModel.attach(scope, placeable);
            placeable.place(TextViewHelper.computeOffset(offset, placeable.position), 0.0F, null);
        } else {
            Placeable placeable = this.layoutContext.getPlaceable();
            long offset = this.holder.offset;
            scope.getClass();
            EmptyModel.attach(scope, placeable);
            placeable.place(TextViewHelper.computeOffset(offset, placeable.position), 0.0F, function);
        }
        return Unit.INSTANCE;
    }
}
