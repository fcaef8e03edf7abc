/*
 * Wraps a Dispatcher2 as a context element that reports one static key shared by every instance.
 * fold, get, plus and minusKey all pass this element to ContextOps or to the supplied function, so
 * the class adds no lookup or merging logic of its own.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ContextElement2 implements ContextElement {
    /**
     * getKey returns this same object for every ContextElement2, so any two instances report equal
     * keys whatever dispatcher they wrap.
     */
    public static final ElementKey KEY = new ElementKey();
    public final Dispatcher2 element;

    public ContextElement2(Dispatcher2 dispatcher2) {
        this.element = dispatcher2;
    }

    /**
     * A lone element is the only entry to fold, so function2 runs exactly once with the
     * accumulator and this element.
     */
    @Override
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(obj, this);
    }

    @Override
    public final ContextKey getKey() {
        return KEY;
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return ContextOps.get(this, contextKey);
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 coroutineContext2) {
        return ContextOps.plus(this, coroutineContext2);
    }

    @Override
    public final CoroutineContext2 minusKey(ContextKey contextKey) {
        return ContextOps.minusKey(this, contextKey);
    }
}
