/*
 * Shows the options inside one settings group. Each option carries its own selected flag, which
 * bind reads for highlighting, while the adapter tracks the focused position and the last index
 * given to selectItem. selectItem moves a single selection from one option to another, while
 * toggleItem flips one option's flag on its own, so both single and multiple selection can be
 * shown. Rebinding after either call is optional through updateUi, and a click takes touch focus
 * before calling the optional listener.
 */
package com.draradex.kotlin.feature.live.ui;

import android.util.TypedValue;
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
 * 直播设置项适配器
 */
public final class LiveSettingItemAdapter extends RecyclerView.Adapter<LiveSettingItemAdapter.Holder> {
    /**
     * Owned list of options; their selected flags are changed in place by selectItem and
     * toggleItem.
     */
    private final ArrayList<LiveSettingItem> data = new ArrayList<>();
    /**
     * Last index passed to selectItem, or -1. The row highlight comes from each item's own flag,
     * not from this value.
     */
    private int selectedItemIndex = -1;
    private int focusedItemIndex = -1;
    private Function2<? super Integer, ? super LiveSettingItem, Unit> onItemClickListener;

    public final int getSelectedItemIndex() {
        return this.selectedItemIndex;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.tvSettingItemName);
            this.tvName = (TextView)found;
        }

        /**
         * Unlike the group rows, selection here comes from item.getSelected(), so every option
         * flagged by toggleItem also draws as selected. The theme colour is used only while the
         * option is selected and not focused.
         */
        public final void bind(LiveSettingItem item, boolean isFocused, Function2<? super Integer, ? super LiveSettingItem, Unit> onItemClickListener) {
            this.tvName.setText(item.getItemName());
            this.itemView.setSelected(item.getSelected() || isFocused);
            int selectedColor;
            if (item.getSelected() && !isFocused) {
                selectedColor = this.resolveThemeColor(this.itemView);
            } else {
                selectedColor = this.itemView.getContext().getColor(R.color.color_FFFFFF);
            }

            this.tvName.setTextColor(selectedColor);
            this.itemView.setOnClickListener((v) -> bind$lambda$0(this, onItemClickListener, item, v));
        }

        private final int resolveThemeColor(View view) {
            TypedValue typedValue = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.color_theme, typedValue, true);
            return typedValue.type >= 28 && typedValue.type <= 31 ? typedValue.data : -1;
        }

        private static final void bind$lambda$0(Holder holder, Function2 listener, LiveSettingItem item, View view) {
            // The tapped row takes focus before the listener runs, matching how focus behaves
            // under remote-control navigation.
            holder.itemView.requestFocusFromTouch();
            if (listener != null) {
                listener.invoke(holder.getBindingAdapterPosition(), item);
            }

        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_setting, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = this.data.get(position);
        boolean isFocused;
        if (position == this.focusedItemIndex) {
            isFocused = true;
        } else {
            isFocused = false;
        }

        holder.bind((LiveSettingItem)item, isFocused, this.onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Resets both indices but does not clear the items' selected flags, so options passed in
     * already selected still draw as selected.
     */
    public final void setNewData(List<LiveSettingItem> dataList) {
        this.data.clear();
        if (dataList != null) {
            this.data.addAll(dataList);
        }

        this.selectedItemIndex = -1;
        this.focusedItemIndex = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Example: with option 2 selected, selectItem(5, true) sets option 5's flag, clears option
     * 2's, stores 5, and rebinds rows 2 and 5. Calling it again with 5 keeps the flag set. An
     * index of -1 clears the previous option and stores -1. When updateUi is false the flags
     * change without a rebind.
     */
    public final void selectItem(int index, boolean updateUi) {
        if (0 <= index && index < this.data.size()) {
            this.data.get(index).setSelected(true);
        }

        int oldIndex = this.selectedItemIndex;
        this.selectedItemIndex = index;
        // The check oldIndex != index keeps a repeated selectItem from clearing the flag that was
        // just set.
        if (oldIndex >= 0 && oldIndex < this.data.size() && oldIndex != index) {
            this.data.get(oldIndex).setSelected(false);
        }

        if (updateUi) {
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (0 <= index && index < this.data.size()) {
                this.notifyItemChanged(index);
            }
        }
    }

    /**
     * Flips only the given option's flag and leaves selectedItemIndex untouched. An out-of-range
     * index does nothing, not even a rebind.
     */
    public final void toggleItem(int index, boolean updateUi) {
        if (0 <= index && index < this.data.size()) {
            this.data.get(index).setSelected(this.data.get(index).getSelected() ^ true);
            if (updateUi) {
                this.notifyItemChanged(index);
            }
        }

    }

    /**
     * A repeated index returns early. Otherwise only the valid old and new positions are rebound.
     */
    public final void setFocusedItemIndex(int index) {
        int oldIndex = this.focusedItemIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.focusedItemIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    public final void setOnItemClickListener(Function2<? super Integer, ? super LiveSettingItem, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns null for an invalid position instead of throwing.
     */
    public final LiveSettingItem getItem(int position) {
        return (LiveSettingItem)CollectionsKt.getOrNull(this.data, position);
    }
}
