/*
 * Singleton one-argument function that clears the checked state of the ViewHolderHost it receives,
 * then returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ClearCheckedAction extends LambdaBase implements Function1 {
    public static final ClearCheckedAction INSTANCE = new ClearCheckedAction(1);

    @Override
    public final Object invoke(Object other) {
        ViewHolderHost viewHolderHost = (ViewHolderHost) other;
        // Skips setChecked when the host is already unchecked, so only checked hosts see a call.
        if (viewHolderHost.isChecked()) {
            viewHolderHost.setChecked(false);
        }
        return Unit.INSTANCE;
    }

    public ClearCheckedAction(int arity) {
        super(arity);
    }
}
