/*
 * Supplies the system InputMethodManager for the owner's view, looking it up through that view's
 * context on every invoke.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.functions.Function0;

public final class InputMethodManagerProvider extends LambdaBase implements Function0 {
    final InputViewHost owner;

    public InputMethodManagerProvider(InputViewHost host) {
        super(0);
        this.owner = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object systemService = this.owner.view.getContext().getSystemService("input_method");
        // getClass() serves as a null check, so a missing service throws NullPointerException
        // instead of returning null.
        systemService.getClass();
        return (InputMethodManager) systemService;
    }
}
