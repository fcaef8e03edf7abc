/*
 * Lists the dates that can be picked for the programme guide, one text row per date. setNewData
 * replaces the dates and clears both highlights, and the two index setters rebind only the rows
 * whose highlight changed. A row appears selected when it is either the chosen date or the focused
 * one. A click reports the row's position and date to the optional listener.
 */
package com.draradex.kotlin.feature.live.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * EPG 日期适配器
 */
public final class LiveEpgDateAdapter extends RecyclerView.Adapter<LiveEpgDateAdapter.Holder> {
    /**
     * Owned list of dates, filled only by copying in setNewData.
     */
    private final ArrayList<LiveEpgDate> data = new ArrayList<>();
    /**
     * Chosen date position, or -1 for none; it is reset whenever the data is replaced.
     */
    private int selectedIndex = -1;
    private int focusedIndex = -1;
    private Function2<? super Integer, ? super LiveEpgDate, Unit> onItemClickListener;

    /**
     * Returns the backing list itself, not a copy, so a caller that changes it must notify the
     * adapter on its own.
     */
    public final List<LiveEpgDate> getData() {
        return this.data;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.tvSettingGroupName);
            this.tvName = (TextView)found;
        }

        /**
         * The text colour is never changed here; chosen and focused rows differ from others only
         * through the view's selected state.
         */
        public final void bind(LiveEpgDate item, boolean isCurrentlySelected, boolean isFocused, Function2<? super Integer, ? super LiveEpgDate, Unit> onItemClickListener) {
            this.tvName.setText(item.getDatePresented());
            View itemView = this.itemView;
            boolean selected;
            if (isCurrentlySelected) {
                selected = true;
            } else {
                selected = isFocused;
            }

            itemView.setSelected(selected);
            // The listener is read when the row is bound, so a listener set later reaches a row
            // only after that row is bound again.
            this.itemView.setOnClickListener((v) -> bind$lambda$0(onItemClickListener, this, item, v));
        }

        private static final void bind$lambda$0(Function2 listener, Holder holder, LiveEpgDate date, View view) {
            if (listener != null) {
                listener.invoke(holder.getBindingAdapterPosition(), date);
            }

        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_setting_group, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = this.data.get(position);
        boolean isSelected;
        if (position == this.selectedIndex) {
            isSelected = true;
        } else {
            isSelected = false;
        }

        boolean isFocused;
        if (position == this.focusedIndex) {
            isFocused = true;
        } else {
            isFocused = false;
        }

        holder.bind((LiveEpgDate)item, isSelected, isFocused, this.onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * A null argument empties the list. The indices are cleared because positions from the old
     * list no longer match.
     */
    public final void setNewData(List<LiveEpgDate> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }

        this.selectedIndex = -1;
        this.focusedIndex = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Setting the same index again does nothing. Out-of-range values such as -1 are stored, and
     * only valid old and new positions are rebound.
     */
    public final void setSelectedIndex(int index) {
        int oldIndex = this.selectedIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.selectedIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    /**
     * Focus is tracked apart from selection, so moving focus never changes which date is chosen.
     */
    public final void setFocusedIndex(int index) {
        int oldIndex = this.focusedIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.focusedIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    public final void setOnItemClickListener(Function2<? super Integer, ? super LiveEpgDate, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns null for a position outside the list.
     */
    public final LiveEpgDate getItem(int position) {
        return (LiveEpgDate)CollectionsKt.getOrNull(this.data, position);
    }
}
