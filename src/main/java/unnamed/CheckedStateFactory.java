/*
 * Extends a Compose runtime class and wraps each value in a ButtonTintHelper whose hasTintList
 * flag is true exactly when the value is null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CheckedStateFactory extends androidx.compose.runtime.d {
    public final ButtonTintHelper createState(Object value) {
        return new ButtonTintHelper(this, value, value == null, null, false);
    }

    public CheckedStateFactory(Function0 function) {
        super(function);
    }
}
