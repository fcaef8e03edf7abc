package unnamed;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Entity writes of the record, collect, drive and search DAOs, run on the connection handed over
 * by DBUtil.performSuspending: kind 0 inserts the entity through an EntityInsertAdapter, any other
 * kind hands it to an EntityDeleteOrUpdateAdapter.
 */
public final class EntityWriteCallable implements Function1 {
    public final Object adapter;
    public final Object entity;
    public final int kind;

    public EntityWriteCallable(Object adapter, Object entity, int kind) {
        this.adapter = adapter;
        this.entity = entity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver) {
        SQLiteConnection connection = (SQLiteConnection) receiver;
        connection.getClass();
        if (this.kind == 0) {
            ((EntityInsertAdapter) this.adapter).insert(connection, this.entity);
        } else {
            ((EntityDeleteOrUpdateAdapter) this.adapter).handle(connection, this.entity);
        }
        return Unit.INSTANCE;
    }
}
