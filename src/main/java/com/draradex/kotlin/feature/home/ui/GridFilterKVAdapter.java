/*
 * Shows a list of strings in a RecyclerView, one value per row, and passes row taps to an optional
 * listener. setNewData replaces the whole list and redraws every row. Each bound row's click
 * handler reads the holder's position at tap time rather than the position it was bound with, and
 * it skips the tap when the holder is unbound.
 */
package com.draradex.kotlin.feature.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GridFilterKVAdapter extends RecyclerView.Adapter<GridFilterKVAdapter.KVHolder> {
   private Function2<? super View, ? super Integer, Unit> onItemClickListener;
   /**
    * The adapter owns this list and changes it only through setNewData, which copies the caller's
    * elements into it.
    */
   private final ArrayList<String> data = new ArrayList<>();

   @Override
   public GridFilterKVAdapter.KVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_filter_value, parent, false);
      return new GridFilterKVAdapter.KVHolder(view);
   }

   @Override
   public void onBindViewHolder(GridFilterKVAdapter.KVHolder holder, int position) {
      holder.getTvValue().setText(this.data.get(position));
      // Each bind installs a new click listener, replacing the one from the row's previous
      // binding.
      holder.itemView.setOnClickListener(view -> {
         int bindingAdapterPosition = holder.getBindingAdapterPosition();
         // -1 means the holder is no longer bound to an adapter position
         if (bindingAdapterPosition != -1) {
            // The listener is read at click time, so one set after binding still applies; while it
            // is null, taps are ignored.
            Function2<? super View, ? super Integer, Unit> listener = this.onItemClickListener;
            if (listener != null) {
               listener.invoke(holder.itemView, bindingAdapterPosition);
            }
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   /**
    * Clearing before adding leaves exactly the given items, and notifyDataSetChanged rebinds all
    * rows rather than animating single changes. A null argument fails in addAll after the old
    * items are already gone.
    */
   public final void setNewData(List<String> data) {
      this.data.clear();
      this.data.addAll(data);
      this.notifyDataSetChanged();
   }

   @SuppressWarnings("unchecked")
   public final Function2<View, Integer, Unit> getOnItemClickListener() {
      return (Function2<View, Integer, Unit>) this.onItemClickListener;
   }

   public final void setOnItemClickListener(Function2<? super View, ? super Integer, Unit> onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   public static final class KVHolder extends RecyclerView.ViewHolder {
      private final TextView tvValue;

      /**
       * The value TextView is looked up once here rather than on every bind; the cast fails if
       * filterValue is not a TextView in the inflated layout.
       */
      public KVHolder(View itemView) {
         super(itemView);
         int id = R.id.filterValue;
         View findViewById = itemView.findViewById(id);
         this.tvValue = (TextView) findViewById;
      }

      public final TextView getTvValue() {
         return this.tvValue;
      }
   }
}
