/*
 * Packs many unrelated single-argument functions into one class, picked by the kind fixed at
 * construction. The branches cover settings label mappers, web-request and zip-entry helpers,
 * display-scale lookups, cursor readers, and SQL over the vodCollect, vodRecord and storageDrive
 * tables. invoke casts its argument to the type its kind expects and returns that branch's result.
 * Branches with nothing to report return the unit value. Any throwable from a branch, checked or
 * not, leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import com.draradex.kotlin.core.data.entity.StorageDrive;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.core.player.TrackInfoBean;
import com.draradex.kotlin.core.server.webinspector.WebViewRequest;
import com.draradex.kotlin.feature.play.ui.SubtitleController;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import okio.internal.ZipEntry;
import okio.internal.ZipFilesKt;

public final class FunctionDispatcher implements Function1 {
    /**
     * Kinds 0 through 24 each have their own case; any other value, negative or above 24, falls
     * through to the zip-entry default.
     */
    public final int kind;

    public FunctionDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p) {
        // Wrapping every branch lets database and helper failures be rethrown as they are, rather
        // than wrapped, even though invoke declares no exceptions.
        try {
            final int state = this.kind;
            final UnitValue unit = UnitValue.INSTANCE;
            switch (state) {
                case 23: {
                    // Kinds 23 and 24 hand a map entry or a string to WebViewRequest helpers.
                    Map.Entry it = (Map.Entry) p;
                    return WebViewRequest.mapEntry(it);
                }
                case 24: {
                    String it = (String) p;
                    return WebViewRequest.mapValue(it);
                }
                default: {
                    // Every kind without its own case casts the argument to ZipEntry, so a wrong
                    // kind surfaces here as a ClassCastException.
                    ZipEntry it = (ZipEntry) p;
                    return ZipFilesKt.b(it);
                }
                case 11: {
                    FilterScope scope = (FilterScope) p;
                    FunctionDispatcher dispatcher = FilterDefaults.dispatcher;
                    return unit;
                }
                case 19: {
                    Database database = (Database) p;
                    // Kind 19 reads every vodCollect row, newest updateTime first.
                    Cursor2 statement = database.prepare("select * from vodCollect order by updateTime desc");
                    ArrayList list;
                    try {
                        // Column positions are resolved by name once, before stepping, so that
                        // each row is then read by index.
                        int columnIndexOfId = StatementUtils.getColumnIndex(statement, "id");
                        int columnIndexOfVodId = StatementUtils.getColumnIndex(statement, "vodId");
                        int columnIndexOfUpdateTime = StatementUtils.getColumnIndex(statement, "updateTime");
                        int columnIndexOfSourceKey = StatementUtils.getColumnIndex(statement, "sourceKey");
                        int columnIndexOfName = StatementUtils.getColumnIndex(statement, "name");
                        int columnIndexOfPic = StatementUtils.getColumnIndex(statement, "pic");
                        int columnIndexOfApiUrl = StatementUtils.getColumnIndex(statement, "apiUrl");
                        list = new ArrayList();
                        // Each step moves to the next row. Text columns holding SQL NULL become
                        // null fields. id and updateTime are read as longs, and id is narrowed to
                        // int.
                        while (statement.step()) {
                            int id = (int) statement.getLong(columnIndexOfId);
                            String vodId = statement.isNull(columnIndexOfVodId) ? null : statement.getText(columnIndexOfVodId);
                            long updateTime = statement.getLong(columnIndexOfUpdateTime);
                            String sourceKey = statement.isNull(columnIndexOfSourceKey) ? null : statement.getText(columnIndexOfSourceKey);
                            String name = statement.isNull(columnIndexOfName) ? null : statement.getText(columnIndexOfName);
                            String pic = statement.isNull(columnIndexOfPic) ? null : statement.getText(columnIndexOfPic);
                            String apiUrl = statement.isNull(columnIndexOfApiUrl) ? null : statement.getText(columnIndexOfApiUrl);
                            list.add(new VodCollect(id, vodId, updateTime, sourceKey, name, pic, apiUrl));
                        }
                    } finally {
                        // The statement is closed whether the loop finishes or a read throws; an
                        // empty table yields an empty list.
                        statement.close();
                    }
                    return list;
                }
                case 2: {
                    // Kinds 0 and 2 through 10 map a settings key string to a display label
                    // through a SettingActivity helper; kind 1 does the same for a HeaderEntry.
                    String key = (String) p;
                    return SettingActivity.mapLabel(key);
                }
                case 18: {
                    Database database = (Database) p;
                    // Kinds 18 and 21 empty vodCollect and vodRecord respectively. Each runs a
                    // single step and always closes the statement.
                    Cursor2 prepare = database.prepare("DELETE FROM vodCollect");
                    try {
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 21: {
                    Database database = (Database) p;
                    Cursor2 prepare = database.prepare("DELETE FROM vodRecord");
                    try {
                        prepare.step();
                    } finally {
                        prepare.close();
                    }
                    return unit;
                }
                case 20: {
                    Database database = (Database) p;
                    int changedRows;
                    // For each sourceKey and vodId pair, keeps only the row with the highest id.
                    // For example, ids 3, 7 and 9 sharing one pair leave only id 9.
                    Cursor2 prepare = database.prepare("DELETE FROM vodRecord WHERE id NOT IN (SELECT MAX(id) FROM vodRecord GROUP BY sourceKey, vodId)");
                    try {
                        prepare.step();
                        // The changed-row count is read right after this delete's step, so it
                        // reflects this statement, and it becomes the branch's result.
                        changedRows = ObjectUtils.getChangedRowCount(database);
                    } finally {
                        prepare.close();
                    }
                    return changedRows;
                }
                case 22: {
                    Database database = (Database) p;
                    int count;
                    Cursor2 prepare = database.prepare("select count(*) from vodRecord");
                    try {
                        int n2;
                        // count(*) without grouping returns one row; the zero fallback covers a
                        // step that yields none.
                        if (prepare.step()) {
                            n2 = (int) prepare.getLong(0);
                        } else {
                            n2 = 0;
                        }
                        count = n2;
                    } finally {
                        prepare.close();
                    }
                    return count;
                }
                case 12: {
                    Database database = (Database) p;
                    // Kind 12 lists storageDrive rows in id order. name and configJson are
                    // nullable as in the vodCollect reader, and type is read as a long and
                    // narrowed to int.
                    Cursor2 statement = database.prepare("select * from storageDrive order by id");
                    ArrayList destination;
                    try {
                        int columnIndexOfId = StatementUtils.getColumnIndex(statement, "id");
                        int columnIndexOfName = StatementUtils.getColumnIndex(statement, "name");
                        int columnIndexOfType = StatementUtils.getColumnIndex(statement, "type");
                        int columnIndexOfConfigJson = StatementUtils.getColumnIndex(statement, "configJson");
                        destination = new ArrayList();
                        while (statement.step()) {
                            int id = (int) statement.getLong(columnIndexOfId);
                            String name = statement.isNull(columnIndexOfName) ? null : statement.getText(columnIndexOfName);
                            int type = (int) statement.getLong(columnIndexOfType);
                            String configJson = statement.isNull(columnIndexOfConfigJson) ? null : statement.getText(columnIndexOfConfigJson);
                            destination.add(new StorageDrive(id, name, type, configJson));
                        }
                    } finally {
                        statement.close();
                    }
                    return destination;
                }
                case 4: {
                    String key = (String) p;
                    return SettingActivity.mapShowPreviewLabel(key);
                }
                case 6: {
                    String key = (String) p;
                    return SettingActivity.mapWifiOnlyLabel(key);
                }
                case 10: {
                    String key = (String) p;
                    return SettingActivity.mapBgPlayLabel(key);
                }
                case 5: {
                    String key = (String) p;
                    return SettingActivity.mapUpdateCheckEnableLabel(key);
                }
                case 9: {
                    String key = (String) p;
                    return SettingActivity.mapUpdateCheckStartupLabel(key);
                }
                case 0: {
                    String key = (String) p;
                    return SettingActivity.mapUpdateIntervalLabel(key);
                }
                case 7: {
                    String key = (String) p;
                    return SettingActivity.mapLocaleLabel(key);
                }
                case 13: {
                    TrackInfoBean it = (TrackInfoBean) p;
                    // Kind 13 turns a TrackInfoBean into a subtitle track label.
                    return SubtitleController.formatTrackLabel(it);
                }
                case 14: {
                    Context context = (Context) p;
                    // Kind 14 returns 1.0 without reading the context. Kind 15 returns the
                    // screen's actual density, for example 2.0 on an xhdpi display.
                    final float f = 1.0f;
                    return f;
                }
                case 15: {
                    Context context = (Context) p;
                    return context.getResources().getDisplayMetrics().density;
                }
                case 3: {
                    String key = (String) p;
                    return SettingActivity.mapHomeRecStyleLabel(key);
                }
                case 16: {
                    Cursor2 it = (Cursor2) p;
                    // Kind 16 advances the cursor by one row and returns, boxed, whether a row was
                    // there.
                    return it.step();
                }
                case 17: {
                    Cursor2 it = (Cursor2) p;
                    ListAccumulator destination = new ListAccumulator();
                    // Kind 17 collects column 0 of every remaining row as ints. The narrowing cast
                    // truncates large values, so 4294967297 becomes 1.
                    while (it.step()) {
                        long n3 = it.getLong(0);
                        destination.add((int) n3);
                    }
                    return destination.build();
                }
                case 8: {
                    String key = (String) p;
                    return SettingActivity.mapHomeRecLabel(key);
                }
                case 1: {
                    HeaderEntry it = (HeaderEntry) p;
                    return SettingActivity.mapApiLineLabel(it);
                }
            }
        }
        catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat the throwable as unchecked, so checked
        // exceptions pass through invoke. The method never returns normally; the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
