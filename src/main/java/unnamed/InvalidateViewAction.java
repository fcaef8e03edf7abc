/*
 * Function applied to a ViewHolderItem that calls invalidate on its invalidatableView when one is
 * present and returns qj3.a.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class InvalidateViewAction extends LambdaBase implements Function1 {
    public static final InvalidateViewAction INSTANCE = new InvalidateViewAction(1);

    public InvalidateViewAction(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object item) {
        InvalidatableView view = ((ViewHolderItem) item).invalidatableView;
        // Items without a view are skipped rather than failing.
        if (view != null) {
            view.invalidate();
        }
        return qj3.a;
    }
}
