/*
 * Implements the vodRecord DAO in the same way as VodCollectDaoImpl: each call builds a callable
 * naming its operation by a mode number and runs it through DBUtil.performSuspending on the shared
 * database. Entity inserts and deletes go through the two adapters made in the constructor. Count
 * and limit arguments travel in DaoQuery's int slot or as DaoOperation's first argument. DaoQuery
 * modes 0 to 3 and 9, and DaoOperation modes 4 to 6, are used here; VodCollectDaoImpl uses other
 * numbers.
 */
package unnamed;

import com.draradex.kotlin.core.data.dao.VodRecordDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.VodRecord;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

/**
 * Every call runs through DBUtil.performSuspending on __db. Reads pass true, false as the last two
 * flags, and writes pass false, true.
 */
public final class VodRecordDaoImpl implements VodRecordDao {
    public final RoomDatabase __db;
    public final MultiEntityInsertAdapter __insertAdapterOfVodRecord;
    public final CacheChangeAdapter __deleteAdapterOfVodRecord;

    public VodRecordDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        // Kind 4 of both adapter classes is the vodRecord table.
        this.__insertAdapterOfVodRecord = new MultiEntityInsertAdapter(4);
        this.__deleteAdapterOfVodRecord = new CacheChangeAdapter(4);
    }

    @Override
    public final Object insert(VodRecord record, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__insertAdapterOfVodRecord, record, 0), continuation);
    }

    /**
     * count goes in DaoQuery's fourth argument, which every other DaoQuery call here sets to 0.
     */
    @Override
    public final Object getAllByApi(String api, int count, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(9, api, null, count), continuation);
    }

    /**
     * Without an api filter, the count is passed through DaoOperation mode 4 instead of DaoQuery.
     */
    @Override
    public final Object getAll(int count, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoOperation(count, 4), continuation);
    }

    /**
     * Mode 1 takes no arguments, so both strings are null and the int is 0; it runs with the write
     * flags.
     */
    @Override
    public final Object deleteAll(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new DaoQuery(1, null, null, 0), continuation);
    }

    @Override
    public final Object getVodRecord(String key, String vodId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(0, key, vodId, 0), continuation);
    }

    /**
     * A read (true, false) with limit in DaoOperation mode 5. reserver, mode 6, is the write that
     * removes rows.
     */
    @Override
    public final Object getOldRecords(int limit, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoOperation(limit, 5), continuation);
    }

    /**
     * Mode 3 takes no arguments and runs as a read.
     */
    @Override
    public final Object getCount(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(3, null, null, 0), continuation);
    }

    @Override
    public final Object reserver(int count, Continuation continuation) {
        // Mode 6 is DaoOperation's default branch: it keeps the newest count rows and returns the
        // number of rows deleted.
        return DBUtil.performSuspending(this.__db, false, true, new DaoOperation(count, 6), continuation);
    }

    /**
     * Like deleteAll, it passes nulls and 0 to DaoQuery and runs with the write flags.
     */
    @Override
    public final Object deleteDuplicates(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new DaoQuery(2, null, null, 0), continuation);
    }

    /**
     * Uses the kind-4 delete adapter with EntityWriteCallable's last argument 1, which pairs it
     * with deletion as in insert.
     */
    @Override
    public final Object delete(VodRecord record, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__deleteAdapterOfVodRecord, record, 1), continuation);
    }
}
