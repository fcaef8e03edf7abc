/*
 * A byte output stream whose getBuffer returns the live internal array, which may be longer than
 * the bytes written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class ExposedByteStream extends ByteArrayOutputStream {
  public ExposedByteStream(int size) {
    super(size);
  }

  public final byte[] getBuffer() {
    return Objects.requireNonNull(buf);
  }
}
