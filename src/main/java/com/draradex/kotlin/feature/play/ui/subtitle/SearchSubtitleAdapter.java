/*
 * Shows subtitle search results in a RecyclerView, with each row giving a name and a localized
 * label that marks the entry as an archive or a single file. setNewData replaces the list and
 * addData appends a page, and both refresh every row. Binding a row attaches a listener that
 * reports the item and its position to onClick. Binding the last row while load-more is enabled
 * calls onLoadMore for another page.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import unnamed.ItemClickListener;

public final class SearchSubtitleAdapter extends RecyclerView.Adapter<SearchSubtitleAdapter.Holder> {
   /**
    * False by default. While true, every bind of the last row calls onLoadMore, including rebinds
    * after a full refresh.
    */
   private boolean enableLoadMore;
   private final Function0<Unit> onLoadMore;
   private final Function2<SubtitleBean, Integer, Unit> onClick;
   private final List<SubtitleBean> data;

   @SuppressWarnings("unchecked")
   public SearchSubtitleAdapter(Function2<? super SubtitleBean, ? super Integer, Unit> onClick, Function0<Unit> onLoadMore) {
      super();
      // The unchecked cast only narrows the wildcard type; the adapter passes the callback a
      // SubtitleBean and an Integer.
      this.onClick = (Function2<SubtitleBean, Integer, Unit>) onClick;
      this.onLoadMore = onLoadMore;
      this.data = new ArrayList<>();
   }

   // Entry point used by the item click listener.
   public static void onItemClick(SearchSubtitleAdapter adapter, SubtitleBean item, int position, View view) {
      adapter.onClick.invoke(item, position);
   }

   public final boolean getEnableLoadMore() {
      return this.enableLoadMore;
   }

   public final void setEnableLoadMore(boolean enableLoadMore) {
      this.enableLoadMore = enableLoadMore;
   }

   public final void setNewData(List<SubtitleBean> data) {
      // The items are copied into the adapter's own list, so later edits to the caller's list show
      // up only after another call.
      this.data.clear();
      this.data.addAll(data);
      this.notifyDataSetChanged();
   }

   public final void addData(List<SubtitleBean> data) {
      this.data.addAll(data);
      this.notifyDataSetChanged();
   }

   /**
    * Returns the live backing list, not a copy, so editing it without a notify call leaves the
    * rows stale.
    */
   public final List<SubtitleBean> getData() {
      return this.data;
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   @Override
   public void onBindViewHolder(Holder holder, int position) {
      SubtitleBean item = this.data.get(position);
      holder.getTvName().setText((CharSequence)item.getName());
      TextView tvInfo = holder.getTvInfo();
      int infoRes;
      Context context;
      if (item.isZip()) {
         context = holder.itemView.getContext();
         infoRes = R.string.subtitle_archive;
      } else {
         context = holder.itemView.getContext();
         infoRes = R.string.subtitle_file;
      }

      tvInfo.setText((CharSequence)context.getString(infoRes));
      // The position is taken at bind time, so a click reports the position the row had when it
      // was last bound.
      holder.itemView.setOnClickListener(new ItemClickListener(this, item, position, 2));
      // Reaching the last item requests the next page.
      if (this.enableLoadMore && position >= this.getItemCount() - 1) {
         this.onLoadMore.invoke();
      }

   }

   @Override
   public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_subtitle_result, parent, false);
      return new Holder(view);
   }

   public static final class Holder extends RecyclerView.ViewHolder {
      private final TextView tvName;
      private final TextView tvInfo;

      public Holder(View itemView) {
         super(itemView);
         // Both text views are looked up once per holder, so binding does no view lookups.
         View found = itemView.findViewById(com.draradex.kotlin.debug.R.id.subtitleName);
         this.tvName = (TextView)found;
         found = itemView.findViewById(com.draradex.kotlin.debug.R.id.subtitleNameInfo);
         this.tvInfo = (TextView)found;
      }

      public final TextView getTvName() {
         return this.tvName;
      }

      public final TextView getTvInfo() {
         return this.tvInfo;
      }
   }
}
