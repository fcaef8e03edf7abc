package unnamed;

import com.draradex.kotlin.core.data.entity.Cache;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The CacheDao writes, run on the connection handed over by DBUtil.performSuspending through the
 * adapters of the dao: kind 0 updates, kind 1 inserts (replacing a row with the same key) and
 * kind 2 deletes.
 */
public final class CacheWriteCallable implements Function1 {
    public final CacheDaoImpl dao;
    public final Cache cache;
    public final int kind;

    public CacheWriteCallable(CacheDaoImpl dao, Cache cache, int kind) {
        this.dao = dao;
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver) {
        SQLiteConnection connection = (SQLiteConnection) receiver;
        connection.getClass();
        switch (this.kind) {
            case 0:
                this.dao.__updateAdapterOfCache.handle(connection, this.cache);
                break;
            case 1:
                this.dao.__insertAdapterOfCache.insert(connection, this.cache);
                break;
            default:
                this.dao.__deleteAdapterOfCache.handle(connection, this.cache);
                break;
        }
        return Unit.INSTANCE;
    }
}
