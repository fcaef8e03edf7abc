/*
 * Routes a view click to one of several adapter holders' click methods, chosen by an integer kind
 * fixed at construction. The three Object fields carry the holder, a Function2 callback and the
 * bound item, which is a VodCollect, DriveFolderFile, VodInfo, live channel item or group, or a
 * search String. These are passed on together with the clicked view.
 */
package unnamed;

import android.view.View;

import com.draradex.kotlin.core.common.bean.DriveFolderFile;
import com.draradex.kotlin.core.common.bean.LiveChannelGroup;
import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.feature.collect.ui.CollectAdapter;
import com.draradex.kotlin.feature.drive.ui.DriveAdapter;
import com.draradex.kotlin.feature.history.ui.HistoryAdapter;
import com.draradex.kotlin.feature.live.ui.LiveChannelAdapter;
import com.draradex.kotlin.feature.live.ui.LiveChannelGroupAdapter;
import com.draradex.kotlin.feature.search.ui.SearchWordAdapter;
import com.draradex.kotlin.feature.search.ui.SearchWordSplitAdapter;

import kotlin.jvm.functions.Function2;

public final class ClickDispatcher implements View.OnClickListener {
   // selects which click handler runs
   public final int kind;
   public final Object second;
   public final Object first;
   public final Object third;

   /**
    * The argument order is (first, second, kind, third): first must be the holder and second the
    * callback that the chosen kind expects.
    */
   public ClickDispatcher(Object first, Object second, int kind, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void onClick(View view) {
      // Each case casts first, second and third to the types its holder method takes, so arguments
      // that don't match the kind throw ClassCastException here. Any kind other than 2, 3, 6, 8,
      // 9, 15 or 16 ignores the click.
      switch (this.kind) {
         case 2:
            CollectAdapter.CollectHolder.dispatchClick((CollectAdapter.CollectHolder)this.first, (Function2)this.second, (VodCollect)this.third, view);
            break;
         case 3:
            DriveAdapter.DriveHolder.onItemClick((DriveAdapter.DriveHolder)this.first, (Function2)this.second, (DriveFolderFile)this.third, view);
            break;
         case 6:
            HistoryAdapter.HistoryHolder.handleClick((HistoryAdapter.HistoryHolder)this.first, (Function2)this.second, (VodInfo)this.third, view);
            break;
         case 8:
            LiveChannelAdapter.Holder.dispatchClick((LiveChannelAdapter.Holder)this.first, (Function2)this.second, (LiveChannelItem)this.third, view);
            break;
         case 9:
            LiveChannelGroupAdapter.Holder.dispatchClick((LiveChannelGroupAdapter.Holder)this.first, (Function2)this.second, (LiveChannelGroup)this.third, view);
            break;
         case 15:
            SearchWordAdapter.WordHolder.dispatchClick((SearchWordAdapter.WordHolder)this.first, (Function2)this.second, (String)this.third, view);
            break;
         case 16:
            SearchWordSplitAdapter.SplitHolder.dispatchClick((SearchWordSplitAdapter.SplitHolder)this.first, (Function2)this.second, (String)this.third, view);
            break;
      }

   }
}
