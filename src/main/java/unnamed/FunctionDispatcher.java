/*
 * Packs several unrelated one-argument functions behind one Function1, chosen by the index fixed
 * at construction. The bodies clear the cache or T_SEARCH tables, read T_SEARCH into SearchHistory
 * objects, pick a coroutine dispatcher out of a context element, update a drive path, or quote a
 * string. Every body runs inside one try, so any Throwable, checked ones included, leaves through
 * sneakyThrow unchanged.
 */
package unnamed;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.core.data.entity.SearchHistory;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Function wrapper that dispatches to one of several lambda bodies selected by index.
 */
public final class FunctionDispatcher implements Function1 {
    /**
     * Fixed at construction, so one instance always runs the same body.
     */
    public final int index;

    public FunctionDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            // Each listed index maps to one body; any other value has none and throws.
            switch (index) {
                case 1:
                    SQLiteConnection db = (SQLiteConnection) object;
                    db.getClass();
                    final String _sql2 = "delete from cache";
                    // Each prepared statement is closed in finally, so it is released even when
                    // step throws.
                    SQLiteStatement _stmt2 = db.prepare(_sql2);
                    try {
                        // A delete yields no rows, so a single step runs it to completion.
                        _stmt2.step();
                    } finally {
                        _stmt2.close();
                    }
                    return Unit.INSTANCE;
                case 2:
                    CoroutineContext.Element element = (CoroutineContext.Element) object;
                    // Returns null for any element that is not a dispatcher, so any context
                    // element may be passed.
                    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
                case 6:
                    return DriveFolderFile.updateDrivePath((String) object);
                case 18:
                    // Index 18 null-checks its argument and then always throws ClassCastException.
                    object.getClass();
                    throw new ClassCastException();
                case 22:
                    SQLiteConnection db3 = (SQLiteConnection) object;
                    db3.getClass();
                    final String _sql = "DELETE FROM T_SEARCH";
                    SQLiteStatement _stmt = db3.prepare(_sql);
                    try {
                        _stmt.step();
                    } finally {
                        _stmt.close();
                    }
                    return Unit.INSTANCE;
                case 23:
                    SQLiteConnection db2 = (SQLiteConnection) object;
                    db2.getClass();
                    final String sql = "SELECT * FROM T_SEARCH";
                    SQLiteStatement _stmt1 = db2.prepare(sql);
                    try {
                        // Columns are resolved by name because SELECT * ties positions to the
                        // table layout; a missing id or searchKeyWords column throws here.
                        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt1, "id");
                        int _columnIndexOfSearchKeyWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt1, "searchKeyWords");
                        ArrayList _collection = new ArrayList();
                        while (_stmt1.step()) {
                            final SearchHistory _item;
                            final int _tmpId;
                            // id is read as a long and narrowed to int, so values outside int
                            // range wrap.
                            _tmpId = (int) (_stmt1.getLong(_columnIndexOfId));
                            final String _tmpSearchKeyWords;
                            // A NULL keyword column gives a null field on the item, not an empty
                            // string.
                            if (_stmt1.isNull(_columnIndexOfSearchKeyWords)) {
                                _tmpSearchKeyWords = null;
                            } else {
                                _tmpSearchKeyWords = _stmt1.getText(_columnIndexOfSearchKeyWords);
                            }
                            _item = new SearchHistory(_tmpId, _tmpSearchKeyWords);
                            _collection.add(_item);
                        }
                        // An empty table gives an empty list; the finally block still closes the
                        // statement after the return value is chosen.
                        return _collection;
                    } finally {
                        _stmt1.close();
                    }
                case 24:
                    String it = (String) object;
                    it.getClass();
                    // Surrounds the text with double quotes, e.g. abc becomes "abc".
                    return new StringBuilder().append('\"').append(it).append('\"').toString();
            }
            throw new IllegalArgumentException("No function body for index " + index);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from closing statements) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
