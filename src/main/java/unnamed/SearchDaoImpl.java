/*
 * Backs the search-history operations of SearchDao with Room. Each method wraps its work in a
 * callable object picked by a kind number and hands it, with the caller's continuation, to Room,
 * which runs it and resumes the caller with the result. The two adapters are made once in the
 * constructor and reused by every insert and delete.
 */
package unnamed;

import com.draradex.kotlin.core.data.dao.SearchDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.SearchHistory;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

/**
 * Every call runs through DBUtil.performSuspending on __db. Reads pass true, false as the last two
 * flags, and writes pass false, true.
 */
public final class SearchDaoImpl implements SearchDao {
    public final RoomDatabase __db;
    public final MultiEntityInsertAdapter __insertAdapterOfSearchHistory;
    public final CacheChangeAdapter __deleteAdapterOfSearchHistory;

    public SearchDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        // Kind 1 inserts into t_search; kind 2 of the change adapter deletes from it.
        this.__insertAdapterOfSearchHistory = new MultiEntityInsertAdapter(1);
        this.__deleteAdapterOfSearchHistory = new CacheChangeAdapter(2);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        // The flags false, true mark a write that Room runs inside a transaction.
        return DBUtil.performSuspending(this.__db, false, true, new FunctionDispatcher(22), continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new FunctionDispatcher(23), continuation);
    }

    @Override
    public final Object getByKeywords(String keywords, Continuation continuation) {
        // The keywords go into the query object; the read needs no transaction.
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(10, keywords, null, 0), continuation);
    }

    @Override
    public final Object insert(SearchHistory searchHistory, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__insertAdapterOfSearchHistory, searchHistory, 0), continuation);
    }

    @Override
    public final Object delete(SearchHistory searchHistory, Continuation continuation) {
        // Uses the same callable class as insert; only the adapter and the final argument differ.
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__deleteAdapterOfSearchHistory, searchHistory, 1), continuation);
    }
}
