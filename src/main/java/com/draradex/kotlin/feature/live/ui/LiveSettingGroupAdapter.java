/*
 * Shows the live settings categories as a list of text rows. The caller loads groups with
 * setNewData, then moves the chosen and focused rows with setSelectedGroupIndex and
 * setFocusedGroupIndex, and each setter rebinds only the rows that changed. bind derives the row's
 * selected state and text colour from the two flags. A click first takes focus from touch, then
 * reports the position and group to the optional listener.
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
 * 直播设置分组适配器
 */
public final class LiveSettingGroupAdapter extends RecyclerView.Adapter<LiveSettingGroupAdapter.Holder> {
    /**
     * Owned copy of the groups; it is replaced as a whole by setNewData.
     */
    private final ArrayList<LiveSettingGroup> data = new ArrayList<>();
    /**
     * Chosen group position, -1 when nothing is chosen; it is exposed through
     * getSelectedGroupIndex.
     */
    private int selectedGroupIndex = -1;
    private int focusedGroupIndex = -1;
    private Function2<? super Integer, ? super LiveSettingGroup, Unit> onItemClickListener;

    public final int getSelectedGroupIndex() {
        return this.selectedGroupIndex;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.tvSettingGroupName);
            this.tvName = (TextView)found;
        }

        /**
         * The theme colour is used only for a chosen row that is not focused. For example, a
         * chosen and focused row gets white text on its selected background; when focus moves away
         * it keeps the selected state and turns to the theme colour; an unchosen, unfocused row is
         * white.
         */
        public final void bind(LiveSettingGroup group, boolean isCurrentlySelected, boolean isFocused, Function2<? super Integer, ? super LiveSettingGroup, Unit> onItemClickListener) {
            this.tvName.setText(group.getGroupName());
            View itemView = this.itemView;
            boolean selected;
            if (isCurrentlySelected) {
                selected = true;
            } else {
                selected = isFocused;
            }

            itemView.setSelected(selected);
            int selectedColor;
            if (isCurrentlySelected && !isFocused) {
                selectedColor = this.resolveThemeColor(this.itemView);
            } else {
                selectedColor = this.itemView.getContext().getColor(R.color.color_FFFFFF);
            }

            this.tvName.setTextColor(selectedColor);
            this.itemView.setOnClickListener((v) -> bind$lambda$0(this, onItemClickListener, group, v));
        }

        private final int resolveThemeColor(View view) {
            TypedValue typedValue = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.color_theme, typedValue, true);
            // Falls back to -1, which is opaque white, when the theme attribute is not a colour
            // int.
            return typedValue.type >= 28 && typedValue.type <= 31 ? typedValue.data : -1;
        }

        private static final void bind$lambda$0(Holder holder, Function2 listener, LiveSettingGroup group, View view) {
            // Focus is requested before the listener runs, so a tapped row holds focus in touch
            // mode when the listener acts on it.
            holder.itemView.requestFocusFromTouch();
            if (listener != null) {
                listener.invoke(holder.getBindingAdapterPosition(), group);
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
        if (position == this.selectedGroupIndex) {
            isSelected = true;
        } else {
            isSelected = false;
        }

        boolean isFocused;
        if (position == this.focusedGroupIndex) {
            isFocused = true;
        } else {
            isFocused = false;
        }

        holder.bind((LiveSettingGroup)item, isSelected, isFocused, this.onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * A null list gives an empty adapter. Both indices become -1 because they pointed into the old
     * list, and every row is rebound.
     */
    public final void setNewData(List<LiveSettingGroup> dataList) {
        this.data.clear();
        if (dataList != null) {
            this.data.addAll(dataList);
        }

        this.selectedGroupIndex = -1;
        this.focusedGroupIndex = -1;
        this.notifyDataSetChanged();
    }

    /**
     * A repeated index is ignored. Otherwise the previous and new rows are rebound when in range,
     * so passing -1 just clears the old highlight.
     */
    public final void setSelectedGroupIndex(int index) {
        int oldIndex = this.selectedGroupIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.selectedGroupIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    /**
     * Works like setSelectedGroupIndex but for focus, and leaves the chosen group unchanged.
     */
    public final void setFocusedGroupIndex(int index) {
        int oldIndex = this.focusedGroupIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.focusedGroupIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    public final void setOnItemClickListener(Function2<? super Integer, ? super LiveSettingGroup, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Gives null rather than throwing for an invalid position.
     */
    public final LiveSettingGroup getItem(int position) {
        return (LiveSettingGroup)CollectionsKt.getOrNull(this.data, position);
    }
}
