/*
 * Adapts one of two database drivers to a common interface for running SQL and exposing the
 * database, choosing by kind. Kind 0 treats the delegate as a DatabaseDriver and every other kind
 * treats it as a DatabasePoolDriver.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelegatingProvider implements Sourced, SqlExecutor {
    public final int kind;
    public final Object delegate;

    public DelegatingProvider(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object execute(final String sql, final Function1 block, final CoroutineContinuation continuation) {
        Object c = null;
        // execute and getSource use the same kind mapping. A delegate whose type does not match
        // its kind fails with a ClassCastException on the first call.
        switch (kind) {
            default: {
                c = ((DatabasePoolDriver) delegate).execute(sql, block, continuation);
                return c;
            }
            case 0: {
                c = ((DatabaseDriver) delegate).execute(sql, block, continuation);
                return c;
            }
        }
    }

    @Override
    public final Database getSource() {
        switch (kind) {
            default: {
                return ((DatabasePoolDriver) delegate).database;
            }
            case 0: {
                return ((DatabaseDriver) delegate).database;
            }
        }
    }
}
