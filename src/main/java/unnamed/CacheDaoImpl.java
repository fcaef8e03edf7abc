/*
 * Implements the cache DAO by handing each operation, with its arguments, to a callable run
 * through DBUtil.performSuspending on the stored RoomDatabase. The result of that call is
 * returned, including a suspension marker. Key lookups and prefix deletes use CacheKeyCallable,
 * single-entity writes use CacheWriteCallable with this DAO and a mode number, and deleteAll uses
 * FunctionDispatcher. The three adapters are built once per DAO in the constructor.
 */
package unnamed;

import com.draradex.kotlin.core.data.dao.CacheDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.Cache;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Every call runs through DBUtil.performSuspending on __db. The read passes true, false as the last two flags, and
 * writes pass false, true.
 */
public final class CacheDaoImpl implements CacheDao {
    public final RoomDatabase __db;
    public final MultiEntityInsertAdapter __insertAdapterOfCache;
    public final CacheChangeAdapter __deleteAdapterOfCache;
    public final CacheChangeAdapter __updateAdapterOfCache;

    public CacheDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        this.__insertAdapterOfCache = new MultiEntityInsertAdapter(0);
        // The two CacheChangeAdapter instances differ only in the number passed in: 0 for deletes
        // and 1 for updates.
        this.__deleteAdapterOfCache = new CacheChangeAdapter(0);
        this.__updateAdapterOfCache = new CacheChangeAdapter(1);
    }

    @Override
    public final Object getCache(String str, Continuation continuation) {
        // CacheKeyCallable with 1 performs the lookup; deleteByKeyPrefix reuses the class with 0.
        return DBUtil.performSuspending(this.__db, true, false, new CacheKeyCallable(str, 1), continuation);
    }

    @Override
    public final Object save(Cache cache, Continuation continuation) {
        // The number alone picks the write: 1 here for save, 0 in update and 2 in delete.
        return DBUtil.performSuspending(this.__db, false, true, new CacheWriteCallable(this, cache, 1), continuation);
    }

    @Override
    public final Object update(Cache cache, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new CacheWriteCallable(this, cache, 0), continuation);
    }

    @Override
    public final Object delete(Cache cache, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new CacheWriteCallable(this, cache, 2), continuation);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        Object result = DBUtil.performSuspending(this.__db, false, true, new FunctionDispatcher(1), continuation);
        // If the call suspends, COROUTINE_SUSPENDED is passed through. Otherwise the query result
        // is dropped and Unit.INSTANCE is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final Object deleteByKeyPrefix(String str, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.__db, false, true, new CacheKeyCallable(str, 0), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
