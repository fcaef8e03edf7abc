package unnamed;

import com.draradex.kotlin.core.data.entity.Cache;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The CacheDao bodies that take a key, run on the connection handed over by
 * DBUtil.performSuspending. kind 0 deletes every row whose key starts with the given prefix; kind 1
 * reads the row stored under the key, or null when there is none.
 */
public final class CacheKeyCallable implements Function1 {
    public final String key;
    public final int kind;

    public CacheKeyCallable(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver) {
        SQLiteConnection connection = (SQLiteConnection) receiver;
        connection.getClass();
        switch (this.kind) {
            case 0: {
                // The prefix is bound as a value; LIKE wildcards inside it are escaped so that
                // only keys that really start with it match.
                SQLiteStatement statement = connection.prepare("DELETE FROM cache WHERE `key` LIKE ? ESCAPE '\\'");
                try {
                    String escaped = this.key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                    statement.bindText(1, escaped + "%");
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            default: {
                SQLiteStatement statement = connection.prepare("SELECT * FROM cache WHERE `key` = ?");
                try {
                    statement.bindText(1, this.key);
                    int keyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "key");
                    int dataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "data");
                    Cache result = null;
                    if (statement.step()) {
                        String key = statement.getText(keyColumn);
                        byte[] data = statement.isNull(dataColumn) ? null : statement.getBlob(dataColumn);
                        result = new Cache(key, data);
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
