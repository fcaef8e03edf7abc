/*
 * A per-frame callback contract: implementers supply onFrame and finish. By default nothing can be
 * skipped or is detached, and onPause and onStop both just call finish.
 */
package unnamed;

public interface SchedulerCallback extends FrameListener {
    void onFrame(PointerDispatchState pointerDispatchState, FrameInfo frameInfo, long frameTime);

    default boolean canSkip() {
        return false;
    }

    void finish();

    default boolean isDetached() {
        return false;
    }

    default void onPause() {
        finish();
    }

    default void onStop() {
        finish();
    }
}
