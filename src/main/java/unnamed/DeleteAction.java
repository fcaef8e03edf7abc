package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Body of the JS runtime's local-store delete: removes one key from the factory's preference store
 * and returns once the DataStore edit has been written. MultiTypeHolder (type 11) runs it under
 * runBlocking.
 */
public final class DeleteAction implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final QuickJsSpiderFactory factory;
    public final String key;

    /**
     * completion is the continuation a suspend lambda is created with; runBlocking starts this body
     * with its own, so the one given here is not kept.
     */
    public DeleteAction(QuickJsSpiderFactory factory, String key, Continuation completion) {
        this.factory = factory;
        this.key = key;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return this.factory.scope.removeValue(this.key, continuation);
    }
}
