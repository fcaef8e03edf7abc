package unnamed;

import com.draradex.kotlin.core.data.dao.CacheDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.Cache;

/**
 * Every call runs through xx1.W on __db. The read passes true, false as the last two flags, and
 * writes pass false, true.
 */
public final class CacheDaoImpl implements CacheDao {
    public final nn2 __db;
    public final CacheInsertAdapter __insertAdapterOfCache;
    public final CacheChangeAdapter __deleteAdapterOfCache;
    public final CacheChangeAdapter __updateAdapterOfCache;

    public CacheDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        // Delete and update use the same adapter class and differ only in the argument, 0 or 1.
        this.__insertAdapterOfCache = new CacheInsertAdapter(0);
        this.__deleteAdapterOfCache = new CacheChangeAdapter(0);
        this.__updateAdapterOfCache = new CacheChangeAdapter(1);
    }

    @Override
    public final Object getCache(String str, z40 continuation) {
        return xx1.W(continuation, this.__db, new CacheKeyCallable(str, 1), true, false);
    }

    @Override
    public final Object save(Cache cache, z40 continuation) {
        // The last argument selects the write: save passes 1, update passes 0 and delete passes 2.
        return xx1.W(continuation, this.__db, new CacheWriteCallable(this, cache, 1), false, true);
    }

    @Override
    public final Object update(Cache cache, z40 continuation) {
        return xx1.W(continuation, this.__db, new CacheWriteCallable(this, cache, 0), false, true);
    }

    @Override
    public final Object delete(Cache cache, z40 continuation) {
        return xx1.W(continuation, this.__db, new CacheWriteCallable(this, cache, 2), false, true);
    }

    @Override
    public final Object deleteAll(z40 continuation) {
        Object result = xx1.W(continuation, this.__db, new FunctionDispatcher(1), false, true);
        // If the call suspends, COROUTINE_SUSPENDED is passed through. Otherwise the query result
        // is dropped and qj3.a is returned.
        return result == y50.COROUTINE_SUSPENDED ? result : qj3.a;
    }

    @Override
    public final Object deleteByKeyPrefix(String str, z40 continuation) {
        Object result = xx1.W(continuation, this.__db, new CacheKeyCallable(str, 0), false, true);
        return result == y50.COROUTINE_SUSPENDED ? result : qj3.a;
    }
}
