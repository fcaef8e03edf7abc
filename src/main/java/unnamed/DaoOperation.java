/*
 * A single Function1 runs one of several small operations, chosen by mode, with recordId as its
 * only integer argument. Mode 0 stores recordId in a JSONObject. Every other mode treats the
 * receiver as a SQLiteConnection, prepares one statement, binds recordId to its only parameter and
 * closes the statement in a finally block. Modes 1 and 2 delete a storageDrive or vodCollect row
 * by id, 3 loads one VodCollect, 4 lists the newest vodRecord rows up to a limit, 5 lists the rows
 * past that limit, and any other mode deletes those rows and returns a changed-row count.
 */
package unnamed;

import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.core.data.entity.VodRecord;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DaoOperation implements Function1 {
    /**
     * A row id for modes 1 to 3, but a row-count limit for mode 4 and higher; mode 0 stores it as
     * a number.
     */
    public final int recordId;
    public final int mode;

    public DaoOperation(int recordId, int mode) {
        this.mode = mode;
        this.recordId = recordId;
    }

    @Override
    public final Object invoke(Object receiver) {
        // Every throwable is caught only to pass it through rethrowUnchecked unchanged, so callers
        // see the original exception type.
        try {
            int mode = this.mode;
            Unit unit = Unit.INSTANCE;
            String apiUrl = null;

            Object result = null;
            int recordId = this.recordId;

            switch (mode) {
                case 0:
                    // The player-config edit of PlayViewModel.switchScale: stores the scale as "sc".
                    ((JSONObject) receiver).put("sc", recordId);
                    return unit;
                case 1:
                    SQLiteConnection connection = (SQLiteConnection) receiver;
                    // Acts as a null check: a null receiver throws NullPointerException here,
                    // before any statement is prepared.
                    connection.getClass();

                    SQLiteStatement statement = connection.prepare("delete from storageDrive where `id`=?");
                    try {
                        // The id is widened to long because the statement binds integers as 64-bit
                        // values.
                        statement.bindLong(1, (long) recordId);
                        statement.step();
                    } finally {
                        // Runs whether step succeeds or throws, so a failed delete still releases
                        // the statement.
                        statement.close();
                    }
                    // Returns Unit whether or not a row matched the id.
                    return unit;

                case 2:
                    connection = (SQLiteConnection) receiver;
                    connection.getClass();

                    statement = connection.prepare("delete from vodCollect where `id`=?");
                    try {
                        statement.bindLong(1, (long) recordId);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return unit;

                case 3:
                    connection = (SQLiteConnection) receiver;
                    connection.getClass();

                    statement = connection.prepare("select * from vodCollect where `id`=?");
                    try {
                        statement.bindLong(1, (long) recordId);
                        // Columns are resolved by name before stepping, and getColumnIndexOrThrow
                        // fails if the result lacks any of them; the vodId column feeds the uid
                        // variable.
                        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int uidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodId");
                        int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                        int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
                        int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
                        int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiUrl");
                        // A single step reads at most one row; when no row has this id, step
                        // returns false and result stays null, so an unknown id returns null.
                        if (statement.step()) {
                            int id = (int) statement.getLong(idColumn);
                            String uid = statement.isNull(uidColumn) ? null : statement.getText(uidColumn);
                            long updateTime = statement.getLong(updateTimeColumn);
                            String sourceKey = statement.isNull(sourceKeyColumn) ? null : statement.getText(sourceKeyColumn);
                            String name = statement.isNull(nameColumn) ? null : statement.getText(nameColumn);
                            String pic = statement.isNull(picColumn) ? null : statement.getText(picColumn);
                            // A SQL NULL apiUrl leaves apiUrl null, and the VodCollect is built
                            // with a null apiUrl.
                            if (!statement.isNull(apiUrlColumn)) {
                                apiUrl = statement.getText(apiUrlColumn);
                                result = apiUrl;
                            }
                            // The constructor arguments follow the column reads above: id, vodId,
                            // updateTime, sourceKey, name, pic, apiUrl.
                            result = new VodCollect(id, uid, updateTime, sourceKey, name, pic, apiUrl);
                        }
                    } finally {
                        statement.close();
                    }
                    return result;

                case 4:
                    connection = (SQLiteConnection) receiver;
                    connection.getClass();

                    // Newest first by updateTime; with recordId 20 it returns at most the 20 most
                    // recent records, and in SQLite a negative limit returns every row.
                    statement = connection.prepare("select * from vodRecord order by updateTime desc limit ?");
                    try {
                        statement.bindLong(1, recordId);
                        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int uidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodId");
                        int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                        int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
                        int dataJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dataJson");
                        int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiUrl");
                        // Stays empty when the table has no rows.
                        ArrayList list = new ArrayList();
                        while (statement.step()) {
                            int id = (int) statement.getLong(idColumn);
                            String uid = statement.isNull(uidColumn) ? null : statement.getText(uidColumn);
                            long updateTime = statement.getLong(updateTimeColumn);
                            String sourceKey = statement.isNull(sourceKeyColumn) ? null : statement.getText(sourceKeyColumn);
                            String dataJson = statement.isNull(dataJsonColumn) ? null : statement.getText(dataJsonColumn);
                            String apiUrl2 = statement.isNull(apiUrlColumn) ? null : statement.getText(apiUrlColumn);
                            list.add(new VodRecord(id, uid, updateTime, sourceKey, dataJson, apiUrl2));
                        }
                        // Returning inside the try still runs the finally, so the statement is
                        // closed after the list is fully built.
                        return list;
                    } finally {
                        statement.close();
                    }

                case 5:
                    connection = (SQLiteConnection) receiver;
                    connection.getClass();

                    // Complement of mode 4 for the same limit: with 25 rows and recordId 20 it
                    // returns the 5 rows outside the newest 20.
                    statement = connection.prepare("select * from vodRecord where id NOT IN (SELECT id FROM vodRecord ORDER BY updateTime desc LIMIT ?)");
                    try {
                        statement.bindLong(1, recordId);
                        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int uidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodId");
                        int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                        int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
                        int dataJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dataJson");
                        int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiUrl");
                        ArrayList list = new ArrayList();
                        while (statement.step()) {
                            int id = (int) statement.getLong(idColumn);
                            String uid = statement.isNull(uidColumn) ? null : statement.getText(uidColumn);
                            long updateTime = statement.getLong(updateTimeColumn);
                            String sourceKey = statement.isNull(sourceKeyColumn) ? null : statement.getText(sourceKeyColumn);
                            String dataJson = statement.isNull(dataJsonColumn) ? null : statement.getText(dataJsonColumn);
                            String apiUrl1 = statement.isNull(apiUrlColumn) ? null : statement.getText(apiUrlColumn);
                            list.add(new VodRecord(id, uid, updateTime, sourceKey, dataJson, apiUrl1));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }

                default:
                    connection = (SQLiteConnection) receiver;
                    connection.getClass();

                    // Trims vodRecord to its newest recordId rows; with 25 rows and recordId 20,
                    // five rows are deleted.
                    statement = connection.prepare("DELETE FROM vodRecord where id NOT IN (SELECT id FROM vodRecord ORDER BY updateTime desc LIMIT ?)");
                    try {
                        statement.bindLong(1, (long) recordId);
                        statement.step();
                        // The count is read from the connection after step and before the
                        // statement closes, and returned boxed as an Integer.
                        return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                    } finally {
                        statement.close();
                    }
            }
        } catch (Throwable exx) {
            // rethrowUnchecked never returns normally; the throw keyword only ends this
            // statement's control flow.
            throw rethrowUnchecked(exx);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is erased, so this cast does nothing at run time and the original throwable, checked
        // or not, propagates without being wrapped.
        throw (T) th;
    }
}
