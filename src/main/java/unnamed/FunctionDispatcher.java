package unnamed;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.core.common.bean.SourceBean;
import com.draradex.kotlin.core.data.entity.SearchHistory;
import com.draradex.kotlin.core.player.TrackInfoBean;
import com.draradex.kotlin.core.player.subtitle.DefaultSubtitleEngine;
import com.draradex.kotlin.core.player.thirdparty.Kodi;
import com.draradex.kotlin.core.player.thirdparty.MXPlayer;
import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.feature.drive.ui.DriveActivity;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.home.ui.HomeHotVodAdapter;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity;
import com.draradex.kotlin.feature.play.ui.PlayerMenuController;
import com.draradex.kotlin.feature.play.ui.PlayerMenuHelper;
import com.draradex.kotlin.feature.setting.ui.SettingActivity;
import com.draradex.kotlin.feature.setting.ui.dialog.MediaSettingDialog;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

import okio.internal.ResourceFileSystem;
import okio.internal.ZipEntry;

/**
 * Function wrapper that dispatches to one of several lambda bodies selected by index.
 */
public final class FunctionDispatcher implements Function1 {
    /**
     * Fixed per instance; it selects which body invoke runs.
     */
    public final int index;

    public FunctionDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            // Indices 0 to 28 each map to one body; any other value, including a negative one,
            // falls through to the default.
            switch (index) {
                case 0:
                    return ApiConfig.mapValue((String) object);
                case 1:
                    // Removes every row of the cache table; the statement is closed even when step
                    // throws.
                    SQLiteConnection db = (SQLiteConnection) object;
                    db.getClass();
                    final String _sql2 = "delete from cache";
                    SQLiteStatement _stmt2 = db.prepare(_sql2);
                    try {
                        _stmt2.step();
                    } finally {
                        _stmt2.close();
                    }
                    return Unit.INSTANCE;
                case 2:
                    CoroutineContext.Element element = (CoroutineContext.Element) object;
                    // Yields null for any element that is not a Dispatcher2, so callers must
                    // handle a null result.
                    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
                case 3:
                    return DefaultSubtitleEngine.formatHexByte((Byte) object);
                case 4:
                    return DriveActivity.passThroughString((String) object);
                case 5:
                    return DriveActivity.driveTypeLabel((DriveType) object);
                case 6:
                    return DriveFolderFile.updateDrivePath((String) object);
                case 7:
                    // Listeners run while holding the registry lock, so a listener that waits on
                    // another thread needing this lock can deadlock.
                    synchronized (ObserverRegistry.lock) {
                        List tmpListeners = ObserverRegistry.listeners;
                        // The size is read once, so listeners appended during the loop are not
                        // invoked in this pass.
                        int size = tmpListeners.size();
                        for (int index = 0; index < size; index++) {
                            ((Function1) tmpListeners.get(index)).invoke(object);
                        }
                    }
                    return Unit.INSTANCE;
                case 8:
                    return HomeActivity.apiLineLabel((HeaderEntry) object);
                case 9:
                    return HomeActivity.sourceBeanLabel((SourceBean) object);
                case 10:
                    return HomeHotVodAdapter.isUpdateHinted((Movie.Video) object);
                case 11:
                    return Kodi.mapEntry((Map.Entry) object);
                case 12:
                    return LivePlayActivity.applySwitch((Boolean) object);
                case 13:
                    return LivePlayActivity.applyToggle((Boolean) object);
                case 14:
                    return LivePlayActivity.applyFlag((Boolean) object);
                case 15:
                    return LivePlayActivity.applyText((String) object);
                case 16:
                    return MXPlayer.mapEntry((Map.Entry) object);
                case 17:
                    return MediaSettingDialog.identity((String) object);
                case 18:
                    // Throws NullPointerException on null and ClassCastException otherwise; this
                    // branch never returns.
                    object.getClass();
                    throw new ClassCastException();
                case 19:
                    return PlayerMenuController.resolvePlayerName((Integer) object);
                case 20:
                    return PlayerMenuHelper.getAudioTrackLabel((TrackInfoBean) object);
                case 21:
                    return ResourceFileSystem.e((ZipEntry) object);
                case 22:
                    SQLiteConnection db3 = (SQLiteConnection) object;
                    db3.getClass();
                    final String _sql = "DELETE FROM T_SEARCH";
                    SQLiteStatement _stmt = db3.prepare(_sql);
                    try {
                        _stmt.step();
                    } finally {
                        _stmt.close();
                    }
                    return Unit.INSTANCE;
                case 23:
                    SQLiteConnection db2 = (SQLiteConnection) object;
                    db2.getClass();
                    final String sql = "SELECT * FROM T_SEARCH";
                    SQLiteStatement _stmt1 = db2.prepare(sql);
                    try {
                        // Columns are looked up by name, so the query does not depend on column
                        // order.
                        int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt1, "id");
                        int _columnIndexOfSearchKeyWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt1, "searchKeyWords");
                        ArrayList _collection = new ArrayList();
                        while (_stmt1.step()) {
                            final SearchHistory _item;
                            final int _tmpId;
                            // The stored long is narrowed to int, so ids beyond the int range wrap
                            // around.
                            _tmpId = (int) (_stmt1.getLong(_columnIndexOfId));
                            final String _tmpSearchKeyWords;
                            // A NULL keyword column stays null in the SearchHistory instead of
                            // becoming an empty string.
                            if (_stmt1.isNull(_columnIndexOfSearchKeyWords)) {
                                _tmpSearchKeyWords = null;
                            } else {
                                _tmpSearchKeyWords = _stmt1.getText(_columnIndexOfSearchKeyWords);
                            }
                            _item = new SearchHistory(_tmpId, _tmpSearchKeyWords);
                            _collection.add(_item);
                        }
                        return _collection;
                    } finally {
                        _stmt1.close();
                    }
                case 24:
                    String it = (String) object;
                    // Forces a NullPointerException on null input before quoting.
                    it.getClass();
                    // Quotes without escaping, e.g. abc becomes "abc" and a"b becomes "a"b".
                    return new StringBuilder().append('\"').append(it).append('\"').toString();
                case 25:
                    return SettingActivity.mapHistoryLabel((String) object);
                case 26:
                    return SettingActivity.mapDnsLabel((String) object);
                case 27:
                    return SettingActivity.mapSourceName((SourceBean) object);
                case 28:
                    return SettingActivity.mapSearchViewLabel((String) object);
                default:
                    return SettingActivity.mapScaleLabel((String) object);
            }
        } catch (Throwable thrown) {
            // Rethrows every failure unchanged, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from closing statements) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
