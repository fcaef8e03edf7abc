/*
 * Predicate over FocusNode. invoke asks FocusUtils.requestFocus about the node and returns its
 * Boolean answer, treating a null answer as false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FocusCandidateFilter extends LambdaBase implements Function1 {
    final int focusDirection;

    public FocusCandidateFilter(int focusDirection) {
        super(1);
        this.focusDirection = focusDirection;
    }

    @Override
    public final Object invoke(Object obj) {
        FocusNode focusNode = (FocusNode) obj;
        Boolean bool = FocusUtils.requestFocus(focusNode);
        return Boolean.valueOf(bool != null ? bool.booleanValue() : false);
    }
}
