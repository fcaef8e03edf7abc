/*
 * Queues runnables and wakes the handler's thread for them, with at most one pending wakeup at a
 * time. dispatch appends each task under lock. Only when no drain is pending does it post
 * handlerRunnable to the handler, and it also registers the same runnable as a Choreographer frame
 * callback if none is scheduled. drainQueue pops tasks one by one and runs them outside the lock.
 * It is the only code here that clears isDispatching, so until it finds the queue empty, later
 * dispatch calls just enqueue.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerDispatcher extends Dispatcher2 {
    public static final SynchronizedLazy mainChoreographerLazy = LazyFactory.lazy(MainInitializer.INSTANCE);
    public static final ThreadLocalValue emptyDispatch = new ThreadLocalValue(0);
    /**
     * True from the dispatch that posts a wakeup until drainQueue sees an empty queue under lock;
     * read and written only while holding lock.
     */
    public boolean isDispatching;
    /**
     * Set when the frame callback is posted, so dispatch registers at most one frame callback
     * while this stays true.
     */
    public boolean frameScheduled;
    public final Choreographer choreographer;
    public final Handler handler;
    /**
     * Guards queue, isDispatching and frameScheduled together so that enqueue and the idle check
     * are one atomic step.
     */
    public final Object lock = new Object();
    public final ArrayDeque2 queue = new ArrayDeque2();
    public ArrayList pendingTasks = new ArrayList();
    public ArrayList nextTasks = new ArrayList();
    public final FrameRunnable handlerRunnable;
    public final ChoreographerFrameClock frameCallback;

    public ChoreographerDispatcher(Choreographer choreographer, Handler handler) {
        this.choreographer = choreographer;
        this.handler = handler;
        this.handlerRunnable = new FrameRunnable(this);
        this.frameCallback = new ChoreographerFrameClock(this.choreographer, this);
    }

    // Runs queued tasks until the queue stays empty.
    public static final void drainQueue(ChoreographerDispatcher choreographerDispatcher) {
        boolean z;
        do {
            Runnable runnable;
            // Each task is taken under the lock but run outside it, so a running task can call
            // dispatch without blocking on lock; tasks added meanwhile are picked up by the inner
            // loop.
            synchronized (choreographerDispatcher.lock) {
                ArrayDeque2 arrayDeque2 = choreographerDispatcher.queue;
                runnable = (Runnable) (arrayDeque2.isEmpty() ? null : arrayDeque2.removeFirst());
            }
            while (runnable != null) {
                runnable.run();
                synchronized (choreographerDispatcher.lock) {
                    ArrayDeque2 arrayDeque22 = choreographerDispatcher.queue;
                    runnable = (Runnable) (arrayDeque22.isEmpty() ? null : arrayDeque22.removeFirst());
                }
            }
            // Recheck under the lock before clearing the flag: a dispatch that enqueued after the
            // last poll saw isDispatching still true and posted nothing, so the outer loop must
            // run that task itself.
            synchronized (choreographerDispatcher.lock) {
                if (choreographerDispatcher.queue.isEmpty()) {
                    z = false;
                    choreographerDispatcher.isDispatching = false;
                } else {
                    z = true;
                }
            }
        } while (z);
    }

    @Override
    public final void dispatch(CoroutineContext2 coroutineContext2, Runnable runnable) {
        synchronized (this.lock) {
            this.queue.addLast(runnable);
            // Only the switch from idle to dispatching posts a wakeup; while a drain is pending,
            // new tasks just join the queue.
            if (!this.isDispatching) {
                this.isDispatching = true;
                this.handler.post(this.handlerRunnable);
                // Registers the same runnable for the next frame as well, so the queue is reached
                // by whichever of the handler post and the frame callback comes first.
                if (!this.frameScheduled) {
                    this.frameScheduled = true;
                    this.choreographer.postFrameCallback(this.handlerRunnable);
                }
            }
        }
    }
}
