package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * An exception which wraps a {@link Status}.
 */
public final class StatusException extends fc {
  /** @param status The wrapped status. */
  public StatusException(Status status) {
    // Passes the status unchanged to the superclass constructor.
    super(status);
  }
}
