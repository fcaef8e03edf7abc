/*
 * Stateless measure policy that ignores its child list and lays out with the width and height
 * PackedConstraints extracts from j, passing the EmptyPlacement instance.
 */
package unnamed;

import java.util.List;

public final class ConstraintMeasurePolicy implements LayoutMeasurePolicy {
    public static final ConstraintMeasurePolicy INSTANCE = new ConstraintMeasurePolicy();

    @Override
    public final LayoutResult measure(LayoutScope scope, List list, long j) {
        return LayoutHelpers.layout(scope, PackedConstraints.widthOf(j), PackedConstraints.heightOf(j), EmptyPlacement.INSTANCE);
    }
}
