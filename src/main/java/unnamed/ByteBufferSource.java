/*
 * Exposes a ByteBuffer's remaining bytes as an okio Source. Each read copies at most the requested
 * count into the sink and returns -1 once the slice's position reaches its capacity.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class ByteBufferSource implements Source {
    public final ByteBuffer buffer;
    public final int limit;

    public ByteBufferSource(ByteBuffer byteBuffer) {
        // The slice starts at the caller's current position and has its own position, so reads
        // advance only the slice and leave the caller's buffer position unchanged.
        ByteBuffer slice = byteBuffer.slice();
        this.buffer = slice;
        this.limit = slice.capacity();
    }

    @Override
    public final void close() {
    }

    @Override
    public final long read(Buffer buffer, long j) throws IOException {
        int position = this.buffer.position();
        int i = this.limit;
        if (position == i) {
            return -1L;
        }
        // The limit moves to position + j, capped at capacity, so write copies at most j bytes;
        // e.g. position 10, j 8192 and capacity 100 give limit 100 and a 90-byte read.
        int newLimit = (int) (this.buffer.position() + j);
        ByteBuffer byteBuffer = this.buffer;
        if (newLimit > i) {
            newLimit = i;
        }
        ((java.nio.Buffer) byteBuffer).limit(newLimit);
        return buffer.write(this.buffer);
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }
}
