/*
 * A one-argument function that asks FocusUtils whether a focus node is focusable and returns that
 * answer, or TRUE when the answer is null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FocusDirectionFilter extends LambdaBase implements Function1 {
    final FocusDirection focusDirection;

    @Override
    public final Object invoke(Object obj) {
        FocusNode focusModifier = (FocusNode) obj;
        int direction = this.focusDirection.value;
        Boolean bOnPinnedParents = FocusUtils.isFocusable(focusModifier);
        // A null answer counts as focusable, so the function never returns null or false for an
        // undecided node.
        return bOnPinnedParents == null ? Boolean.TRUE : bOnPinnedParents;
    }

    public FocusDirectionFilter(FocusDirection focusDirection) {
        super(1);
        this.focusDirection = focusDirection;
    }
}
