/*
 * Each instance is a one-shot query body, chosen by kind. invoke prepares one statement on the
 * given connection, binds first, second or limit as that query needs, and steps it. It maps the
 * rows by hand or through readVodRecords and readVodCollects. The statement is closed in a finally
 * block, so it is released whether mapping returns or throws. Nothing is shared between calls, and
 * the readers consume the statement without closing it, which leaves closing to the branch that
 * prepared it.
 */
package unnamed;

import com.draradex.kotlin.core.data.entity.SearchHistory;
import com.draradex.kotlin.core.data.entity.StorageDrive;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.core.data.entity.VodRecord;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * DAO query bodies that take no argument or text arguments, run on the connection handed over by
 * DBUtil.performSuspending. kind selects the query:
 * 0 vodRecord by sourceKey and vodId, 1 delete all vodRecord rows, 2 delete duplicate vodRecord
 * rows, 3 count vodRecord rows, 4 vodCollect by sourceKey and vodId, 5 vodCollect rows of an api,
 * 6 all vodCollect rows, 7 delete all vodCollect rows, 8 all storageDrive rows, 9 the newest
 * vodRecord rows of an api (at most limit), and any other value the t_search row of a keyword.
 */
public final class DaoQuery implements Function1 {
    public final int kind;
    /**
     * first holds the sourceKey for kinds 0 and 4, the apiUrl for 5 and 9, and the keyword for the
     * default branch. second is the vodId, read only by 0 and 4. Other kinds ignore both.
     */
    public final String first;
    public final String second;
    /**
     * Read only by kind 9, where it is bound as a long.
     */
    public final int limit;

    public DaoQuery(int kind, String first, String second, int limit) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object receiver) {
        SQLiteConnection connection = (SQLiteConnection) receiver;
        // Fails with NullPointerException at once when receiver is null, before any statement is
        // prepared.
        connection.getClass();
        SQLiteStatement statement;
        switch (this.kind) {
            case 0:
                // Several rows can share sourceKey and vodId until deleteDuplicates runs; the one
                // with the highest id is the one deleteDuplicates keeps.
                statement = connection.prepare("select * from vodRecord where `sourceKey`=? and `vodId`=? order by id desc limit 1");
                try {
                    // A null sourceKey or vodId binds SQL NULL, and "=NULL" is never true, so the
                    // lookup then returns null rather than matching rows stored with null keys.
                    bindTextOrNull(statement, 1, this.first);
                    bindTextOrNull(statement, 2, this.second);
                    ArrayList list = readVodRecords(statement);
                    // limit 1 leaves at most one element, so an empty list means no match and
                    // yields null.
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    statement.close();
                }
            case 1:
                statement = connection.prepare("DELETE FROM vodRecord");
                try {
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            case 2:
                // Keeps only the highest id for each (sourceKey, vodId) pair and reports how many
                // rows went.
                statement = connection.prepare("DELETE FROM vodRecord WHERE id NOT IN (SELECT MAX(id) FROM vodRecord GROUP BY sourceKey, vodId)");
                try {
                    statement.step();
                    // Read right after this delete on the same connection, so the count is this
                    // statement's. For example, rows with ids 4, 7 and 9 sharing one pair keep 9,
                    // lose 4 and 7, and give 2.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                } finally {
                    statement.close();
                }
            case 3:
                statement = connection.prepare("select count(*) from vodRecord");
                try {
                    // count(*) always returns a row. The 0 covers a step that reports none, and
                    // the long is narrowed to int.
                    return Integer.valueOf(statement.step() ? (int) statement.getLong(0) : 0);
                } finally {
                    statement.close();
                }
            case 4:
                statement = connection.prepare("select * from vodCollect where `sourceKey`=? and `vodId`=? order by id desc limit 1");
                try {
                    // Same null rule as kind 0: a null key or vodId matches nothing and the result
                    // is null.
                    bindTextOrNull(statement, 1, this.first);
                    bindTextOrNull(statement, 2, this.second);
                    ArrayList list = readVodCollects(statement);
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    statement.close();
                }
            case 5:
                // Same api filter as the records: rows saved without an apiUrl belong to every api.
                statement = connection.prepare("select * from vodCollect where (apiUrl is null or apiUrl=?) order by updateTime desc");
                try {
                    // With a null apiUrl, "apiUrl=NULL" is never true, so only rows with no apiUrl
                    // come back.
                    bindTextOrNull(statement, 1, this.first);
                    return readVodCollects(statement);
                } finally {
                    statement.close();
                }
            case 6:
                statement = connection.prepare("select * from vodCollect order by updateTime desc");
                try {
                    // No filter, so rows of every api are returned, newest updateTime first.
                    return readVodCollects(statement);
                } finally {
                    statement.close();
                }
            case 7:
                statement = connection.prepare("DELETE FROM vodCollect");
                try {
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            case 8:
                statement = connection.prepare("select * from storageDrive order by id");
                try {
                    // Indexes are looked up once, before the loop. getColumnIndexOrThrow fails if
                    // the table lacks a column.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int configJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "configJson");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        int id = (int) statement.getLong(idColumn);
                        String name = statement.isNull(nameColumn) ? null : statement.getText(nameColumn);
                        // type is declared NOT NULL in the table definition, so it is read without
                        // an isNull check, like id.
                        int type = (int) statement.getLong(typeColumn);
                        String configJson = statement.isNull(configJsonColumn) ? null : statement.getText(configJsonColumn);
                        list.add(new StorageDrive(id, name, type, configJson));
                    }
                    return list;
                } finally {
                    statement.close();
                }
            case 9:
                // Rows saved without an apiUrl match every api; a negative limit means no limit.
                statement = connection.prepare("select * from vodRecord where (apiUrl is null or apiUrl=?) order by updateTime desc limit ?");
                try {
                    bindTextOrNull(statement, 1, this.first);
                    // Because the rows are ordered by updateTime descending, a limit of 20 keeps
                    // the 20 most recently updated matches.
                    statement.bindLong(2, (long) this.limit);
                    return readVodRecords(statement);
                } finally {
                    statement.close();
                }
            default:
                // Keywords are compared exactly. At most one row is read, and a null keyword
                // matches nothing.
                statement = connection.prepare("SELECT * FROM t_search WHERE searchKeyWords = ? limit 1");
                try {
                    bindTextOrNull(statement, 1, this.first);
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int searchKeyWordsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "searchKeyWords");
                    SearchHistory result = null;
                    if (statement.step()) {
                        int id = (int) statement.getLong(idColumn);
                        String searchKeyWords = statement.isNull(searchKeyWordsColumn) ? null : statement.getText(searchKeyWordsColumn);
                        result = new SearchHistory(id, searchKeyWords);
                    }
                    // null when no row has this keyword.
                    return result;
                } finally {
                    statement.close();
                }
        }
    }

    /**
     * Routes a null value to bindNull, since bindText takes a non-null String. This is what makes
     * the null cases above bind SQL NULL.
     */
    private static void bindTextOrNull(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    /**
     * Steps the statement to its end and builds one VodRecord per row, so the statement cannot be
     * read again afterwards. An empty result gives an empty list, never null.
     */
    private static ArrayList readVodRecords(SQLiteStatement statement) {
        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        int vodIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodId");
        int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
        int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
        int dataJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dataJson");
        int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiUrl");
        ArrayList list = new ArrayList();
        while (statement.step()) {
            int id = (int) statement.getLong(idColumn);
            String vodId = statement.isNull(vodIdColumn) ? null : statement.getText(vodIdColumn);
            // updateTime is read without an isNull check. SQLite returns 0 for a NULL read as an
            // integer.
            long updateTime = statement.getLong(updateTimeColumn);
            String sourceKey = statement.isNull(sourceKeyColumn) ? null : statement.getText(sourceKeyColumn);
            String dataJson = statement.isNull(dataJsonColumn) ? null : statement.getText(dataJsonColumn);
            String apiUrl = statement.isNull(apiUrlColumn) ? null : statement.getText(apiUrlColumn);
            list.add(new VodRecord(id, vodId, updateTime, sourceKey, dataJson, apiUrl));
        }
        return list;
    }

    /**
     * Same contract as readVodRecords for vodCollect rows, with name and pic in place of dataJson.
     * It reads to the end and returns an empty list when there are no rows.
     */
    private static ArrayList readVodCollects(SQLiteStatement statement) {
        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        int vodIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vodId");
        int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
        int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceKey");
        int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
        int picColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
        int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiUrl");
        ArrayList list = new ArrayList();
        while (statement.step()) {
            // The stored integer id is read as a long and narrowed to int, as in the other
            // readers.
            int id = (int) statement.getLong(idColumn);
            String vodId = statement.isNull(vodIdColumn) ? null : statement.getText(vodIdColumn);
            long updateTime = statement.getLong(updateTimeColumn);
            String sourceKey = statement.isNull(sourceKeyColumn) ? null : statement.getText(sourceKeyColumn);
            String name = statement.isNull(nameColumn) ? null : statement.getText(nameColumn);
            String pic = statement.isNull(picColumn) ? null : statement.getText(picColumn);
            String apiUrl = statement.isNull(apiUrlColumn) ? null : statement.getText(apiUrlColumn);
            list.add(new VodCollect(id, vodId, updateTime, sourceKey, name, pic, apiUrl));
        }
        return list;
    }
}
