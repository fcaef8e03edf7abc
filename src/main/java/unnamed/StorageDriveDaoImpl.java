/*
 * Implements StorageDriveDao on Room: each method wraps its work in a callable and hands it, with
 * the database, to DBUtil.performSuspending, whose result comes back through the given
 * continuation.
 */
package unnamed;

import com.draradex.kotlin.core.data.dao.StorageDriveDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.StorageDrive;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

/**
 * Every call runs through DBUtil.performSuspending on __db. Reads pass true, false as the last two
 * flags, and writes pass false, true.
 */
public final class StorageDriveDaoImpl implements StorageDriveDao {
    public final RoomDatabase __db;
    public final MultiEntityInsertAdapter __insertAdapterOfStorageDrive;

    public StorageDriveDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        // One insert adapter is built per DAO and shared by every insert call.
        this.__insertAdapterOfStorageDrive = new MultiEntityInsertAdapter(2);
    }

    @Override
    public final Object insert(StorageDrive storageDrive, Continuation continuation) {
        // A write: not read-only, and run inside a transaction.
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__insertAdapterOfStorageDrive, storageDrive, 0), continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        // A read: read-only, with no transaction.
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(8, null, null, 0), continuation);
    }

    @Override
    public final Object delete(int index, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new DaoOperation(index, 1), continuation);
    }
}
