/*
 * Routes a long click on a list row to the static handler of the row's holder type, passing the
 * holder, the callback, the row's item and the clicked view. The handler's boolean becomes
 * onLongClick's result, so the handler decides whether the click is consumed.
 */
package unnamed;

import android.view.View;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.feature.collect.ui.CollectAdapter;
import com.draradex.kotlin.feature.drive.ui.DriveAdapter;
import com.draradex.kotlin.feature.history.ui.HistoryAdapter;

import kotlin.jvm.functions.Function2;

/**
 * A row's long-click listener that hands the row's item to its holder's long-click callback.
 * kind picks the holder: 0 CollectAdapter.CollectHolder (VodCollect), 1 DriveAdapter.DriveHolder
 * (DriveFolderFile), 4 HistoryAdapter.HistoryHolder (VodInfo).
 */
public final class CollectLongClickListener implements View.OnLongClickListener {
    public final Object holder;
    public final Function2 callback;
    /**
     * onLongClick casts this to the item type of the holder chosen by kind, so a mismatched pair
     * fails with ClassCastException on the first long click.
     */
    public final Object item;
    public final int kind;

    public CollectLongClickListener(Object holder, Function2 callback, Object item, int kind) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                return CollectAdapter.CollectHolder.dispatchLongClick((CollectAdapter.CollectHolder) holder, callback, (VodCollect) item, view);
            case 1:
                return DriveAdapter.DriveHolder.onItemLongClick((DriveAdapter.DriveHolder) holder, callback, (DriveFolderFile) item, view);
            // Any kind other than 0 and 1 lands here, not only 4.
            default:
                return HistoryAdapter.HistoryHolder.handleLongClick((HistoryAdapter.HistoryHolder) holder, callback, (VodInfo) item, view);
        }
    }
}
