/*
 * Base for statements bound to a connection and SQL text. clearState and reset only check that the
 * statement is open, and report error code 21 once the public closed flag is true.
 */
package unnamed;

public abstract class AbstractStatement implements SqlStatement {
    public final SupportDatabase2 connection;
    public final String sql;
    public boolean closed;

    public AbstractStatement(SupportDatabase2 connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    @Override
    public void clearState() {
        checkOpen();
    }

    @Override
    public void reset() {
        checkOpen();
    }

    public final void checkOpen() {
        if (closed) {
            ErrorReporter.raise(21, "statement is closed");
            throw null; // Unreachable
        }
    }
}
