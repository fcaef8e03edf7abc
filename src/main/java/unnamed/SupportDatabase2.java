/*
 * Contract for a closeable SQLite-style database handle covering transactions, compiled
 * statements, raw SQL, cursor queries and state checks.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SupportDatabase2 extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    SupportStatement compileStatement(String sql);

    void enableWriteAheadLogging();

    void endTransaction();

    void execSQL(String sql);

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    boolean isReadOnly();

    Cursor query(SupportQuery query);

    /**
     * Same as query(SupportQuery), but takes a CancellationSignal for aborting the query.
     */
    Cursor query(SupportQuery query, CancellationSignal signal);

    void setTransactionSuccessful();

    void yieldIfContended();
}
