/*
 * l50 element whose key defaults to m11.k, running a Function1 block with an a50.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface KeyedContextElement extends l50 {
    @Override
    default m50 getKey() {
        return m11.k;
    }

    Object runIn(Function1 block, a50 continuation);
}
