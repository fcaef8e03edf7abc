/*
 * Static bridges that pass an IllegalStateException to ApiLevelCalls, either to test whether it is
 * a refused foreground-service start or to convert it to that type.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundExceptions {

  public static ForegroundServiceStartNotAllowedException toForegroundException(
      IllegalStateException exception) {
    return ApiLevelCalls.toStartNotAllowedException(exception);
  }

  public static boolean isForegroundNotAllowed(IllegalStateException exception) {
    return ApiLevelCalls.isStartNotAllowedException(exception);
  }
}
