/*
 * A singleton no-argument function that builds a ChoreographerDispatcher. It obtains a
 * Choreographer for the main thread, pairs it with an async Handler on the main looper, and
 * returns the dispatcher combined with its frame callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import kotlin.jvm.functions.Function0;

public final class ChoreographerProvider extends LambdaBase implements Function0 {

    public static final ChoreographerProvider INSTANCE = new ChoreographerProvider(0);

    @Override
    public Object invoke() {
        Object obj = ChoreographerDispatcher.mainChoreographerLazy;
        Choreographer choreographer;
        // Choreographer.getInstance returns the choreographer of the calling thread's looper. Off
        // the main thread, the instance is therefore fetched by a blocking call on MainDispatcher,
        // so every caller gets the main thread's choreographer.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            choreographer = Choreographer.getInstance();
        } else {
            TaskDispatcher context = DefaultDispatchers.DEFAULT;
            choreographer = (Choreographer) CoroutineHelpers.blockingCall(MainDispatcher.INSTANCE, new ChoreographerGetter(2, null));
        }
        Handler handler = CoroutineHelpers.asyncHandler(Looper.getMainLooper());
        ChoreographerDispatcher choreographerDispatcher = new ChoreographerDispatcher(choreographer, handler);
        return ContextOps.combine(choreographerDispatcher, choreographerDispatcher.frameCallback);
    }

    public ChoreographerProvider(int arity) {
        super(arity);
    }
}
