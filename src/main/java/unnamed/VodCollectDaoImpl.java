/*
 * Implements the vodCollect DAO by wrapping each call in a small callable and handing it, with the
 * database and continuation, to Room's suspending runner. The insert and delete adapters are built
 * once and shared by the entity insert and entity delete. The other calls name their operation by
 * a mode number given to DaoQuery or DaoOperation. VodRecordDaoImpl uses different mode numbers
 * for the same two classes.
 */
package unnamed;

import com.draradex.kotlin.core.data.dao.VodCollectDao;
import com.draradex.kotlin.core.data.db.AppDataBase_Impl;
import com.draradex.kotlin.core.data.entity.VodCollect;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

/**
 * Every call runs through DBUtil.performSuspending on __db. Reads pass true, false as the last two
 * flags, and writes pass false, true.
 */
public final class VodCollectDaoImpl implements VodCollectDao {
    /**
     * Used as the first argument of every DBUtil.performSuspending call here.
     */
    public final RoomDatabase __db;
    public final MultiEntityInsertAdapter __insertAdapterOfVodCollect;
    public final CacheChangeAdapter __deleteAdapterOfVodCollect;

    public VodCollectDaoImpl(AppDataBase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        // Kind 3 of both adapter classes is the vodCollect table.
        this.__insertAdapterOfVodCollect = new MultiEntityInsertAdapter(3);
        this.__deleteAdapterOfVodCollect = new CacheChangeAdapter(3);
    }

    /**
     * The last argument of EntityWriteCallable is 0 with the insert adapter and 1 with the delete
     * adapter, as in delete(VodCollect) below.
     */
    @Override
    public final Object insert(VodCollect vodCollect, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__insertAdapterOfVodCollect, vodCollect, 0), continuation);
    }

    /**
     * Deletes by the given index through DaoOperation mode 2, so no VodCollect object is needed.
     */
    @Override
    public final Object delete(int index, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new DaoOperation(index, 2), continuation);
    }

    /**
     * Mode 4 puts sourceKey and vodId in DaoQuery's two string slots and 0 in its int slot.
     */
    @Override
    public final Object getVodCollect(String sourceKey, String vodId, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(4, sourceKey, vodId, 0), continuation);
    }

    /**
     * Both strings are null here; only getVodCollect and getAllByApi give DaoQuery text.
     */
    @Override
    public final Object getAll(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(6, null, null, 0), continuation);
    }

    @Override
    public final Object getAllByApi(String api, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoQuery(5, api, null, 0), continuation);
    }

    @Override
    public final Object getVodCollect(int index, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, true, false, new DaoOperation(index, 3), continuation);
    }

    /**
     * Unlike the other DaoQuery calls here, this one runs with the write flags false, true.
     */
    @Override
    public final Object deleteAll(Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new DaoQuery(7, null, null, 0), continuation);
    }

    @Override
    public final Object delete(VodCollect vodCollect, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new EntityWriteCallable(this.__deleteAdapterOfVodCollect, vodCollect, 1), continuation);
    }
}
