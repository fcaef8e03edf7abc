/*
 * Exposes a DataFlow, and a collect call that takes a two-argument function and a continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface DataProvider {
    DataFlow getData();

    Object collectWith(Function2 function2, z40 continuation);
}
