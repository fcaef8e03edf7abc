/*
 * A Runnable adapter for a Kotlin Function0: run invokes the callback when mode is 0 and does
 * nothing for any other mode.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0 callback;
    public final int mode;

    public FunctionRunnable(int mode, Function0 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        Function0 callback = this.callback;

        switch (mode) {
            case 0:
                callback.invoke();
                return;
        }
    }
}
