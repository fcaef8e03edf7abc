package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.core.common.bean.Epginfo;
import com.draradex.kotlin.core.common.bean.LiveChannelGroup;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.feature.collect.ui.CollectAdapter;
import com.draradex.kotlin.feature.detail.ui.SeriesAdapter;
import com.draradex.kotlin.feature.drive.ui.DriveAdapter;
import com.draradex.kotlin.feature.history.ui.HistoryAdapter;
import com.draradex.kotlin.feature.home.ui.GridAdapter;
import com.draradex.kotlin.feature.home.ui.HomeHotVodAdapter;
import com.draradex.kotlin.feature.live.ui.LiveChannelAdapter;
import com.draradex.kotlin.feature.live.ui.LiveChannelGroupAdapter;
import com.draradex.kotlin.feature.live.ui.LiveEpgAdapter;
import com.draradex.kotlin.feature.live.ui.LiveEpgDate;
import com.draradex.kotlin.feature.live.ui.LiveEpgDateAdapter;
import com.draradex.kotlin.feature.live.ui.LiveSettingGroup;
import com.draradex.kotlin.feature.live.ui.LiveSettingGroupAdapter;
import com.draradex.kotlin.feature.live.ui.LiveSettingItem;
import com.draradex.kotlin.feature.live.ui.LiveSettingItemAdapter;
import com.draradex.kotlin.feature.search.ui.FastSearchAdapter;
import com.draradex.kotlin.feature.search.ui.SearchAdapter;
import com.draradex.kotlin.feature.search.ui.SearchWordAdapter;
import com.draradex.kotlin.feature.search.ui.SearchWordSplitAdapter;
import com.draradex.kotlin.feature.setting.ui.dialog.CastDialog;

import kotlin.jvm.functions.Function2;

/**
 * One listener class serves many rows. kind picks the handler. first, second and third must have
 * the types that handler casts to, or the click throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
   // selects which click handler runs
   public final int kind;
   public final Object second;
   public final Object first;
   public final Object third;

   /**
    * Always uses kind 1. The dialog goes into second and the label into first, to match case 1.
    */
   public ClickDispatcher(CastDialog dialog, TextView label, TextView value) {
      this.kind = 1;
      this.second = dialog;
      this.first = label;
      this.third = value;
   }

   /**
    * The argument order is first, second, kind, third. Mind it when adding a kind.
    */
   public ClickDispatcher(Object first, Object second, int kind, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // Kind 0 expects an EditText, a CastDialog and a BaseDialog, in that order.
            CastDialog.onNameInputOk((EditText)this.first, (CastDialog)this.second, (BaseDialog)this.third, view);
            break;
         case 1:
            CastDialog.onEnableRowClicked((CastDialog)this.second, (TextView)this.first, (TextView)this.third, view);
            break;
         case 2:
            CollectAdapter.CollectHolder.bindClick((CollectAdapter.CollectHolder)this.first, (Function2)this.second, (VodCollect)this.third, view);
            break;
         case 3:
            DriveAdapter.DriveHolder.handleItemClick((DriveAdapter.DriveHolder)this.first, (Function2)this.second, (DriveFolderFile)this.third, view);
            break;
         case 4:
            // Kinds 4, 7 and 14 take the adapter itself in second, not a Function2 callback.
            FastSearchAdapter.invokeClickHandler((RecyclerView.ViewHolder)this.first, (FastSearchAdapter)this.second, (Movie.Video)this.third, view);
            break;
         case 5:
            GridAdapter.GridHolder.invokeItemClick((GridAdapter.GridHolder)this.first, (Function2)this.second, (Movie.Video)this.third, view);
            break;
         case 6:
            HistoryAdapter.HistoryHolder.handleClick((HistoryAdapter.HistoryHolder)this.first, (Function2)this.second, (VodInfo)this.third, view);
            break;
         case 7:
            HomeHotVodAdapter.Holder.onItemClick((HomeHotVodAdapter.Holder)this.first, (HomeHotVodAdapter)this.second, (Movie.Video)this.third, view);
            break;
         case 8:
            LiveChannelAdapter.Holder.handleClick((LiveChannelAdapter.Holder)this.first, (Function2)this.second, (LiveChannelItem)this.third, view);
            break;
         case 9:
            LiveChannelGroupAdapter.Holder.handleClick((LiveChannelGroupAdapter.Holder)this.first, (Function2)this.second, (LiveChannelGroup)this.third, view);
            break;
         case 10:
            // Kinds 10 and 11 swap the usual order: first holds the Function2 and second holds the
            // holder.
            LiveEpgAdapter.Holder.bindEpgClick((Function2)this.first, (LiveEpgAdapter.Holder)this.second, (Epginfo)this.third, view);
            break;
         case 11:
            LiveEpgDateAdapter.Holder.bindDateClick((Function2)this.first, (LiveEpgDateAdapter.Holder)this.second, (LiveEpgDate)this.third, view);
            break;
         case 12:
            LiveSettingGroupAdapter.Holder.bindGroupClick((LiveSettingGroupAdapter.Holder)this.first, (Function2)this.second, (LiveSettingGroup)this.third, view);
            break;
         case 13:
            LiveSettingItemAdapter.Holder.bindItemClick((LiveSettingItemAdapter.Holder)this.first, (Function2)this.second, (LiveSettingItem)this.third, view);
            break;
         case 14:
            SearchAdapter.handleItemClick((RecyclerView.ViewHolder)this.first, (SearchAdapter)this.second, (Movie.Video)this.third, view);
            break;
         case 15:
            // Kinds 15 and 16 carry a plain String as the item.
            SearchWordAdapter.WordHolder.dispatchItemClick((SearchWordAdapter.WordHolder)this.first, (Function2)this.second, (String)this.third, view);
            break;
         case 16:
            SearchWordSplitAdapter.SplitHolder.dispatchItemClick((SearchWordSplitAdapter.SplitHolder)this.first, (Function2)this.second, (String)this.third, view);
            break;
         // Any kind outside 0 to 16 lands on the series handler. A bad kind is therefore not
         // reported and fails only as a cast.
         default:
            SeriesAdapter.ViewHolder.forwardItemClick((SeriesAdapter.ViewHolder)this.first, (Function2)this.second, (VodInfo.VodSeries)this.third, view);
            break;
      }

   }
}
