/*
 * Pairs a coroutine context with a throwable and forwards each of the four context operations
 * (plus, get, fold and minusKey) to the wrapped context. Lookups therefore behave exactly as on
 * that context, and the throwable is never consulted by them.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext2 {
    public final CoroutineContext2 context;
    public final Throwable throwable;

    public ExceptionContext(CoroutineContext2 context, Throwable throwable) {
        this.context = context;
        this.throwable = throwable;
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 
        other)
    {
        // The result comes from the wrapped context alone, so the throwable is not carried into
        // it.
        return this.context.plus(other);
    }

    @Override
    public final ContextElement get(ContextKey 
        key)
    {
        return this.context.get(key);
    }

    @Override
    public final Object fold(Object 
        initial, Function2 
        operation)
    {
        return this.context.fold(initial, operation);
    }

    @Override
    public final CoroutineContext2 minusKey(ContextKey 
        key)
    {
        return this.context.minusKey(key);
    }
}
