/*
 * Shows a list of saved VodCollect entries in a RecyclerView grid, using the item_grid layout. The
 * adapter owns an internal list that it replaces through setNewData and shrinks through remove,
 * sending matching change notices each time. A shared deleteMode flag and two optional click
 * callbacks are read at bind time and passed into CollectHolder.bind. That method fills the row,
 * shows or hides the delete overlay, and installs click listeners that report the item and its
 * current adapter position.
 */
package com.draradex.kotlin.feature.collect.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.data.entity.VodCollect;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.ClickDispatcher;
import unnamed.CollectLongClickListener;
import unnamed.ImageLoader;
import unnamed.SourceInfoProvider;
import unnamed.SourceNameResolver;

public final class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {
   private final SourceInfoProvider sourceInfoProvider;
   /**
    * getData returns this same list, so edits made through it are not announced to the
    * RecyclerView.
    */
   private final ArrayList<VodCollect> data;
   /**
    * Applies to every row at once by way of each holder's delete overlay.
    */
   private boolean deleteMode;
   /**
    * Either listener may be null, and the holder skips the callback in that case.
    */
   private Function2<? super VodCollect, ? super Integer, Unit> onItemClickListener;
   private Function2<? super VodCollect, ? super Integer, Unit> onItemLongClickListener;

   public CollectAdapter(SourceInfoProvider sourceInfoProvider) {
      this.sourceInfoProvider = sourceInfoProvider;
      this.data = new ArrayList();
   }

   public final List<VodCollect> getData() {
      return this.data;
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   @Override
   public void onBindViewHolder(CollectAdapter.CollectHolder holder, int position) {
      // Listener references are handed over at bind time, and the setters do not rebind rows
      // already on screen.
      holder.bind((VodCollect)this.data.get(position), this.deleteMode, this.sourceInfoProvider, this.onItemClickListener, this.onItemLongClickListener);
   }

   @Override
   public CollectAdapter.CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
      return new CollectAdapter.CollectHolder(view);
   }

   public final void remove(int position) {
      // Out-of-range positions are ignored. Example: with 5 items, remove(1) reports item 1
      // removed and then items 1 to 3 changed (4 minus 1), so the shifted rows rebind with their
      // new positions.
      if (position >= 0 && position < this.data.size()) {
         this.data.remove(position);
         this.notifyItemRemoved(position);
         this.notifyItemRangeChanged(position, this.data.size() - position);
      }

   }

   public final void setDeleteMode(boolean deleteMode) {
      // A full refresh happens only when the mode actually changes.
      if (this.deleteMode != deleteMode) {
         this.deleteMode = deleteMode;
         this.notifyDataSetChanged();
      }

   }

   public final void setNewData(List<VodCollect> newData) {
      // Copies the entries into the owned list, so later changes to newData have no effect here. A
      // null newData makes addAll throw.
      this.data.clear();
      this.data.addAll(newData);
      this.notifyDataSetChanged();
   }

   public final void setOnItemClickListener(Function2<? super VodCollect, ? super Integer, Unit> listener) {
      this.onItemClickListener = listener;
   }

   public final void setOnItemLongClickListener(Function2<? super VodCollect, ? super Integer, Unit> listener) {
      this.onItemLongClickListener = listener;
   }

   public static final class CollectHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
      private final ImageView ivThumb;
      private final TextView tvName;
      private final TextView tvYear;
      private final TextView tvArea;
      private final TextView tvLang;
      private final TextView tvNote;
      private final FrameLayout delLayer;

      // Entry points called by the item view's click listener classes.
      public static boolean dispatchLongClick(CollectAdapter.CollectHolder holder, Function2 callback, VodCollect item, View v) {
         return bindLongClick$impl(holder, callback, item, v);
      }

      public static void dispatchClick(CollectAdapter.CollectHolder holder, Function2 callback, VodCollect item, View v) {
         bindClick$impl(holder, callback, item, v);
      }

      private static final void bindClick$impl(CollectAdapter.CollectHolder $this$bindClick, Function2<? super VodCollect, ? super Integer, Unit> callback, VodCollect item, View v) {
         // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer tied to an
         // adapter position; such clicks are dropped.
         int pos = $this$bindClick.getBindingAdapterPosition();
         if (pos != -1 && callback != null) {
            callback.invoke(item, pos);
         }

      }

      private static final boolean bindLongClick$impl(CollectAdapter.CollectHolder $this$bindLongClick, Function2<? super VodCollect, ? super Integer, Unit> callback, VodCollect item, View v) {
         int pos = $this$bindLongClick.getBindingAdapterPosition();
         // The long click counts as handled whenever the position is valid, even without a
         // callback. Only a stale holder returns false.
         if (pos != -1) {
            if (callback != null) {
               callback.invoke(item, pos);
            }

            return true;
         } else {
            return false;
         }
      }

      public final void bind(VodCollect item, boolean deleteMode, SourceInfoProvider sourceInfoProvider, Function2<? super VodCollect, ? super Integer, Unit> onItemClickListener, Function2<? super VodCollect, ? super Integer, Unit> onItemLongClickListener) {
         TextView nameView = this.tvName;
         String name = item.getName();
         // A missing name is shown as empty text.
         if (name == null) {
            name = "";
         }

         nameView.setText(name);
         String sourceKey = item.getSourceKey();
         // sourceInfoProvider must also be a SourceNameResolver, or this cast throws.
         String sourceName = ((SourceNameResolver) sourceInfoProvider).getSourceName(sourceKey);
         // 8 is View.GONE and 0 is View.VISIBLE, so an empty source name removes the year slot
         // from the layout.
         if (sourceName.length() == 0) {
            this.tvYear.setVisibility(8);
         } else {
            this.tvYear.setText(sourceName);
            this.tvYear.setVisibility(0);
         }

         // These text views stay hidden in this list however the item is filled.
         this.tvArea.setVisibility(8);
         this.tvLang.setVisibility(8);
         this.tvNote.setVisibility(8);
         this.delLayer.setVisibility(deleteMode ? 0 : 8);
         ImageLoader.load(this.itemView.getContext(), this.ivThumb, item.getPic(), 0, 0, null, null, 1912);
         // Listeners are replaced on every bind so that a recycled view never reports the item it
         // showed before.
         this.itemView.setOnClickListener(new ClickDispatcher(this, onItemClickListener, 2, item));
         this.itemView.setOnLongClickListener(new CollectLongClickListener(this, onItemLongClickListener, item, 0));
      }

      public CollectHolder(View v) {
         super(v);
         // Views are looked up once per holder and reused across binds.
         this.ivThumb = (ImageView)v.findViewById(R.id.ivThumb);
         this.tvName = (TextView)v.findViewById(R.id.tvName);
         this.tvYear = (TextView)v.findViewById(R.id.tvYear);
         this.tvArea = (TextView)v.findViewById(R.id.tvArea);
         this.tvLang = (TextView)v.findViewById(R.id.tvLang);
         this.tvNote = (TextView)v.findViewById(R.id.tvNote);
         this.delLayer = (FrameLayout)v.findViewById(R.id.delFrameLayout);
      }
   }
}
