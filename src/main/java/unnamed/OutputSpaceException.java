/*
 * IOException raised when writing to a flat byte array runs out of room. It wraps the
 * IndexOutOfBoundsException that signalled the overflow.
 */
package unnamed;

import java.io.IOException;

public final class OutputSpaceException extends IOException {

    public OutputSpaceException(long position, long limit, int length, IndexOutOfBoundsException cause) {
        // The detailed form appends the position, limit and length to the fixed message.
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: "
                .concat(ExceptionFactory2.newBuilder("Pos: ", position, ", limit: ").append(limit).append(", len: ").append(length).toString()), cause);
    }

    public OutputSpaceException(IndexOutOfBoundsException cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }
}
