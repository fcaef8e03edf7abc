/*
 * Writer that collects characters until a newline and then sends the line to the Android debug log
 * under the FragmentManager tag. Flush and close send any unfinished line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LogWriter() {
        this.tag = "FragmentManager";
    }

    public final void close() {
        flushBuffer();
    }

    public final void flushBuffer() {
        StringBuilder sb = this.buffer;
        // An empty buffer is skipped, so blank lines and repeated flushes add no empty log
        // entries.
        if (sb.length() > 0) {
            Log.d(this.tag, sb.toString());
            // The builder is emptied rather than replaced, so its capacity is reused for the next
            // line.
            sb.delete(0, sb.length());
        }
    }

    public final void flush() {
        flushBuffer();
    }

    public final void write(char[] chars, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = chars[offset + i];
            // The newline ends the entry and is never written to the log.
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
