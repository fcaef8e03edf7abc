/*
 * Room insert adapter for five tables, where kind picks both the SQL text and how an entity's
 * fields are bound to it. createQuery and bind read the same kind, so their column lists and
 * 1-based placeholder order must change together. Kinds 0 to 3 handle cache, search history,
 * storage drive and collected video entities; any other value is treated as a video record.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.draradex.kotlin.core.data.entity.Cache;
import com.draradex.kotlin.core.data.entity.SearchHistory;
import com.draradex.kotlin.core.data.entity.StorageDrive;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.core.data.entity.VodRecord;

public final class MultiEntityInsertAdapter extends EntityInsertAdapter {
    /**
     * Fixed at construction. bind casts the entity to the class for this kind, so passing another
     * type throws ClassCastException.
     */
    public final int kind;

    public MultiEntityInsertAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR REPLACE removes a row that conflicts on a constraint and then inserts, so the
                // clash overwrites the row instead of failing.
                return "INSERT OR REPLACE INTO `cache` (`key`,`data`) VALUES (?,?)";
            case 1:
                // OR ABORT makes a constraint conflict fail the statement instead. nullif(?, 0)
                // stores NULL when the bound id is 0, so an entity with id 0 is written without an
                // explicit id value.
                return "INSERT OR ABORT INTO `t_search` (`id`,`searchKeyWords`) VALUES (nullif(?, 0),?)";
            case 2:
                return "INSERT OR REPLACE INTO `storageDrive` (`id`,`name`,`type`,`configJson`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `vodCollect` (`id`,`vodId`,`updateTime`,`sourceKey`,`name`,`pic`,`apiUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            // Every kind other than 0 to 3 falls here, so any out-of-range kind still yields the
            // video record insert.
            default:
                return "INSERT OR REPLACE INTO `vodRecord` (`id`,`vodId`,`updateTime`,`sourceKey`,`dataJson`,`apiUrl`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }
    }

    /**
     * Each case binds in the same column order as its query. Nullable strings get bindNull, while
     * ids, types and update times are always bound as longs.
     */
    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                Cache cache = (Cache) obj;
                // These getClass calls throw NullPointerException early if the statement or the
                // entity is null.
                sqlStatement.getClass();
                cache.getClass();
                sqlStatement.bindText(1, cache.getKey());
                byte[] data = cache.getData();
                // A null data array is stored as SQL NULL; otherwise the bytes go in as a blob.
                if (data == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindBlob(2, data);
                }
                break;
            case 1:
                SearchHistory searchHistory = (SearchHistory) obj;
                sqlStatement.getClass();
                searchHistory.getClass();
                // Binding an id of 0 here becomes NULL through nullif in the query.
                sqlStatement.bindLong(1, searchHistory.getId());
                String searchKeyWords = searchHistory.getSearchKeyWords();
                if (searchKeyWords == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, searchKeyWords);
                }
                break;
            case 2:
                StorageDrive storageDrive = (StorageDrive) obj;
                sqlStatement.getClass();
                storageDrive.getClass();
                sqlStatement.bindLong(1, storageDrive.getId());
                String name = storageDrive.getName();
                if (name == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, name);
                }
                // The drive type fills the third placeholder, between name and configJson.
                sqlStatement.bindLong(3, storageDrive.getType());
                String configJson = storageDrive.getConfigJson();
                if (configJson == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindText(4, configJson);
                }
                break;
            case 3:
                VodCollect vodCollect = (VodCollect) obj;
                sqlStatement.getClass();
                vodCollect.getClass();
                sqlStatement.bindLong(1, vodCollect.getId());
                String vodId = vodCollect.getVodId();
                if (vodId == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, vodId);
                }
                // updateTime fills placeholder 3, matching the column order vodId, updateTime,
                // sourceKey in the query.
                sqlStatement.bindLong(3, vodCollect.getUpdateTime());
                String sourceKey = vodCollect.getSourceKey();
                if (sourceKey == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindText(4, sourceKey);
                }
                String name2 = vodCollect.getName();
                if (name2 == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindText(5, name2);
                }
                String pic = vodCollect.getPic();
                if (pic == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindText(6, pic);
                }
                String apiUrl = vodCollect.getApiUrl();
                if (apiUrl == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindText(7, apiUrl);
                }
                break;
            default:
                // Same layout as the collect case up to sourceKey, then dataJson and apiUrl go
                // into placeholders 5 and 6.
                VodRecord vodRecord = (VodRecord) obj;
                sqlStatement.getClass();
                vodRecord.getClass();
                sqlStatement.bindLong(1, vodRecord.getId());
                String vodId2 = vodRecord.getVodId();
                if (vodId2 == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindText(2, vodId2);
                }
                sqlStatement.bindLong(3, vodRecord.getUpdateTime());
                String sourceKey2 = vodRecord.getSourceKey();
                if (sourceKey2 == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindText(4, sourceKey2);
                }
                String dataJson = vodRecord.getDataJson();
                if (dataJson == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindText(5, dataJson);
                }
                String apiUrl2 = vodRecord.getApiUrl();
                if (apiUrl2 == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindText(6, apiUrl2);
                }
                break;
        }
    }
}
