/*
 * Declares a keyed context supporting folding, lookup by key, key removal and combining with
 * another context.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext2 {
    Object fold(Object initial, Function2 operation);

    ContextElement get(ContextKey key);

    CoroutineContext2 minusKey(ContextKey key);

    CoroutineContext2 plus(CoroutineContext2 context);
}
