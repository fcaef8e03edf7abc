/*
 * Routes a click on a list row to one of four handlers, chosen by the integer kind fixed when the
 * listener is built, so one listener class serves several adapters. Kind 0 passes the bound device
 * to the device adapter's click callback. Kinds 1 and 2 go to the episode dialog's flag and
 * episode handlers, and any other value goes to the parse-list handler.
 */
package com.draradex.kotlin.feature.play.ui;

import android.view.View;

import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.core.server.cast.model.CastDevice;

// Shared click listener; kind selects which list item handler is called.
public final class BoundClickListener implements View.OnClickListener {
   public final int kind;
   public final Object item;
   public final Object owner;

   /**
    * onClick casts owner and item to the types its branch expects for this kind, so a mismatched
    * pair throws ClassCastException on click, not here.
    */
   public BoundClickListener(Object owner, Object item, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      int k = this.kind;
      Object second = this.item;
      Object first = this.owner;
      switch(k) {
         case 0:
            kotlin.jvm.functions.Function1<CastDevice, kotlin.Unit> onItemClick = ((PlayCastDialog.DeviceAdapter)first).getOnItemClick();
            // The callback can be unset, and then the click does nothing.
            if (onItemClick != null) onItemClick.invoke((CastDevice)second);
            return;
         case 1:
            PlayEpisodeDialog.onFlagItemClick((PlayEpisodeDialog.FlagAdapter.FlagHolder)first,
                  (PlayEpisodeDialog.FlagAdapter)second, view);
            return;
         case 2:
            PlayEpisodeDialog.onEpisodeItemClick((PlayEpisodeDialog.SeriesAdapter.SeriesHolder)first,
                  (PlayEpisodeDialog.SeriesAdapter)second, view);
            return;
         default:
            PlayerVodControlView.ParseListAdapter.onParseItemClick((PlayerVodControlView.ParseListAdapter)first, (ParseBean)second, view);
      }
   }
}
