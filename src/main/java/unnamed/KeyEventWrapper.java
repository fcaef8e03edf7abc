/*
 * Wraps an Android KeyEvent so that equality, hashing and printing all follow the wrapped event.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventWrapper {
    public final KeyEvent nativeEvent;

    public KeyEventWrapper(KeyEvent nativeEvent) {
        this.nativeEvent = nativeEvent;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another wrapper whose event compares equal through Intrinsics.areEqual.
        // hashCode uses the same event, which keeps the two consistent.
        if ((obj instanceof KeyEventWrapper) && Intrinsics.areEqual(this.nativeEvent, ((KeyEventWrapper) obj).nativeEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.nativeEvent.hashCode();
    }

    @Override
    public String toString() {
        return "KeyEvent(nativeKeyEvent=" + this.nativeEvent + ')';
    }
}
