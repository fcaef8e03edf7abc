/*
 * Declares a closeable statement whose parameters are bound by index to blob, double, long, null
 * or string values before execute runs it.
 */
package unnamed;

import java.io.Closeable;

public interface SqliteStatement extends Closeable {
    void bindBlob(int i, byte[] bArr);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);

    void bindNull(int i);

    void bindString(int i, String str);

    void execute();
}
