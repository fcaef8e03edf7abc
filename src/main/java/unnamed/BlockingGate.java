/*
 * Counts outstanding blocks under the instance lock. block raises the count and returns true
 * unless the closed flag is set, in which case it returns false without counting. unblock lowers
 * the count and throws once it drops below zero, so each unblock must pair with a block that
 * returned true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BlockingGate {

    public final ActionCallback callback;
    public final AtomicInteger blockCount;
    public final AtomicBoolean closed;

    public BlockingGate(ActionCallback actionCallback) {
        this.callback = actionCallback;
        this.blockCount = new AtomicInteger(0);
        this.closed = new AtomicBoolean(false);
    }

    public final boolean block() {
        synchronized (this) {
            if (this.closed.get()) {
                return false;
            }
            this.blockCount.incrementAndGet();
            return true;
        }
    }

    public final void unblock() {
        synchronized (this) {
            this.blockCount.decrementAndGet();
            // The decrement runs before this check, so an unbalanced call leaves blockCount at -1
            // when the exception is thrown.
            if (this.blockCount.get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }
}
