/*
 * Wraps an okio Sink so I/O failures go to a callback instead of up the call stack. The first
 * IOException from write, flush or close sets failed and is passed to onError. From then on,
 * writes discard their bytes without reaching the delegate.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class ErrorHandlingSink implements Sink {
    public final Sink delegate;
    /**
     * Set by any caught IOException and never cleared.
     */
    public boolean failed;
    public final ErrorCallback onError;

    public ErrorHandlingSink(Sink sink, ErrorCallback errorCallback) {
        this.delegate = sink;
        this.onError = errorCallback;
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void write(Buffer buffer, long j) throws EOFException {
        if (this.failed) {
            // Skipping consumes j bytes from the source buffer just as a real write would, so
            // callers see their data drained and carry on.
            buffer.skip(j);
            return;
        }
        try {
            this.delegate.write(buffer, j);
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        // flush and close are still forwarded after a failure, and each new IOException calls
        // onError again.
        try {
            this.delegate.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void close() {
        try {
            this.delegate.close();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }
}
