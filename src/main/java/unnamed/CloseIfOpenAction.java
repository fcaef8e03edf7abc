/*
 * Shared single-argument action that closes a ViewHolderHost if it is open, leaves it alone
 * otherwise, and always returns the unit value.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CloseIfOpenAction extends LambdaBase implements Function1 {
    public static final CloseIfOpenAction INSTANCE;

    static {
        INSTANCE = new CloseIfOpenAction(1);
    }

    public CloseIfOpenAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(final Object o) {
        final ViewHolderHost s = (ViewHolderHost) o;
        if (s.isOpen()) {
            s.setOpen(false);
        }
        return UnitValue.INSTANCE;
    }
}
