package unnamed;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import com.draradex.kotlin.core.data.entity.Cache;
import com.draradex.kotlin.core.data.entity.SearchHistory;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.core.data.entity.VodRecord;

/**
 * One delete/update adapter for the tables, selected by kind: 0 deletes from cache, 1 updates
 * cache, 2 deletes from t_search, 3 deletes from vodCollect, and any other value deletes from
 * vodRecord. Rows are matched by primary key. createQuery and bind must use the same kind.
 */
public final class CacheChangeAdapter extends EntityDeleteOrUpdateAdapter {
    public final int kind;

    public CacheChangeAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `cache` WHERE `key` = ?";
            case 1:
                // The key is bound twice: once as the new value and once to find the row.
                return "UPDATE OR ABORT `cache` SET `key` = ?,`data` = ? WHERE `key` = ?";
            case 2:
                return "DELETE FROM `t_search` WHERE `id` = ?";
            case 3:
                return "DELETE FROM `vodCollect` WHERE `id` = ?";
            default:
                return "DELETE FROM `vodRecord` WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        sqlStatement.getClass();
        switch (this.kind) {
            case 0: {
                Cache cache = (Cache) obj;
                cache.getClass();
                sqlStatement.bindText(1, cache.getKey());
                break;
            }
            case 1: {
                Cache cache = (Cache) obj;
                cache.getClass();
                sqlStatement.bindText(1, cache.getKey());
                byte[] data = cache.getData();
                if (data == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindBlob(2, data);
                }
                sqlStatement.bindText(3, cache.getKey());
                break;
            }
            case 2: {
                SearchHistory searchHistory = (SearchHistory) obj;
                searchHistory.getClass();
                sqlStatement.bindLong(1, searchHistory.getId());
                break;
            }
            case 3: {
                VodCollect vodCollect = (VodCollect) obj;
                vodCollect.getClass();
                sqlStatement.bindLong(1, vodCollect.getId());
                break;
            }
            default: {
                VodRecord vodRecord = (VodRecord) obj;
                vodRecord.getClass();
                sqlStatement.bindLong(1, vodRecord.getId());
                break;
            }
        }
    }
}
