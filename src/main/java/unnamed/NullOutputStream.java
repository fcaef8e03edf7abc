package unnamed;

import java.io.OutputStream;
import java.util.Objects;

/**
 * Implementation of {@link OutputStream} that simply discards written bytes.
 *
 */
public final class NullOutputStream extends OutputStream {

  /** Discards the specified byte. */
  @Override
  public final void write(int b) {}

  /** Discards the specified byte array. */
  @Override
  public final void write(byte[] b) {
    // Null is still rejected even though nothing is written.
    Objects.requireNonNull(b);
  }

  /** Discards the specified byte array. */
  @Override
  public final void write(byte[] b, int off, int len) {
    Objects.requireNonNull(b);
    // Bounds are still checked against the array, though no bytes are stored.
    IndexChecks.checkPositionIndexes(off, off + len, b.length);
  }

  @Override
  public final String toString() {
    return "ByteStreams.nullOutputStream()";
  }
}
