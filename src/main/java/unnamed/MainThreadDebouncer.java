package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a main-thread handler together with the scheduling state for a callback.
 */
public final class MainThreadDebouncer {
  public long startTime;

  public long debounceDelayMs;

  public boolean pending;

  /**
   * Bound to the main looper, so posted callbacks always run on the main thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final TaskRunnable callback;

  public MainThreadDebouncer(TaskRunnable callback) {
    this.callback = callback;
  }
}
