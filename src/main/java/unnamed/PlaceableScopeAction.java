/*
 * Wraps a PlaceableItem as a one-argument function that places it on the PlacementHost it is given
 * and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class PlaceableScopeAction extends LambdaBase implements Function1 {
    final PlaceableItem placeable;

    public PlaceableScopeAction(PlaceableItem placeable) {
        super(1);
        this.placeable = placeable;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-PlacementHost argument makes this cast throw ClassCastException.
        PlacementHost.place((PlacementHost) obj, placeable);
        return Unit.INSTANCE;
    }
}
