/*
 * Bridges the platform back callback to a target whose shape is chosen by kind. Kind 0 calls
 * handleBack on a BackNavigationHost, 1 invokes a Function0, and any other value runs a Runnable.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class BackInvokedAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public void onBackInvoked() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((BackNavigationHost)target).handleBack();
                break;
            case 1:
                ((Function0)target).invoke();
                break;
            default:
                ((Runnable)target).run();
                break;
        }
    }

    /**
     * The target is cast only when back is invoked, so a target that does not match its kind fails
     * then, not here.
     */
    public BackInvokedAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
