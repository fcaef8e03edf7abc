/*
 * Overrides d to ignore every argument and return the inherited flag h.
 */
package unnamed;

import android.view.View;

public final class AlwaysVisibleTransition extends qq3 {
    @Override
    public final boolean d(float transi, long l, jm0 darray, View view) {
        return this.h;
    }
}
