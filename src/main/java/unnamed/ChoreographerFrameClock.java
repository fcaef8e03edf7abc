/*
 * Suspends a caller until the next frame of an Android Choreographer, running onFrame through a
 * ChoreographerCallback, and also acts as a single-element coroutine context. awaitFrame either
 * joins the dispatcher's shared pending-task queue or posts straight to this clock's
 * choreographer. In both cases it registers a cancellation handler built from whatever it
 * registered.
 */
package unnamed;

import android.view.Choreographer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoreographerFrameClock implements KeyedContextElement {
    public final Choreographer choreographer;
    public final ChoreographerDispatcher dispatcher;

    public ChoreographerFrameClock(Choreographer choreographer, ChoreographerDispatcher dispatcher) {
        this.choreographer = choreographer;
        this.dispatcher = dispatcher;
    }

    @Override // unnamed.KeyedContextElement
    public Object awaitFrame(Function1 onFrame, a50 continuation) {
        ChoreographerDispatcher chor = this.dispatcher;
        CancellableFrameContinuation cancellableFrameContinuation = new CancellableFrameContinuation(1, ContextUtils.intercepted(continuation));
        cancellableFrameContinuation.initialize();
        ChoreographerCallback choreographerCallback = new ChoreographerCallback(cancellableFrameContinuation, this, onFrame);
        // On the dispatcher's own choreographer, queue with its pending tasks instead of posting directly
        if (e91.k(chor.choreographer, this.choreographer)) {
            // Under the dispatcher's lock, the callback is queued and handlerRunnable is posted
            // only when frameScheduled was false, so waiters that arrive before that frame share
            // one posted callback.
            synchronized (chor.lock) {
                chor.pendingTasks.add(choreographerCallback);
                if (!chor.frameScheduled) {
                    chor.frameScheduled = true;
                    chor.choreographer.postFrameCallback(chor.handlerRunnable);
                }
            }
            // Each path hands its cancellation object exactly what it registered: the dispatcher
            // and callback here, the clock and callback in the direct-post branch.
            cancellableFrameContinuation.invokeOnCancellation(new CancelQueuedCallback(chor, choreographerCallback));
        } else {
            this.choreographer.postFrameCallback(choreographerCallback);
            cancellableFrameContinuation.invokeOnCancellation(new CancelFrameCallback(this, choreographerCallback));
        }
        return cancellableFrameContinuation.getResult();
    }

    @Override // unnamed.CoroutineContext2
    public Object fold(Object initialValue, Function2 operation) {
        // Folding visits this element once: operation is applied to initialValue and this clock,
        // and its result is returned.
        return operation.invoke(initialValue, this);
    }

    @Override // unnamed.CoroutineContext2
    public ContextElement get(ContextKey key) {
        return ContextOps.get(this, key);
    }

    @Override // unnamed.CoroutineContext2
    public CoroutineContext2 minusKey(ContextKey key) {
        return ContextOps.minusKey(this, key);
    }

    @Override // unnamed.CoroutineContext2
    public CoroutineContext2 plus(CoroutineContext2 context) {
        return ContextOps.plus(this, context);
    }
}
