/*
 * Feeds a RecyclerView of channel groups, one row per group showing its name. It keeps its own
 * copy of the groups and separate selected and focused indices; the setters notify only the rows
 * whose state changed. Holder.bind maps the two flags to the row's selected state and text colour,
 * and the ClickDispatcher it installs reaches the listener through dispatchClick. setNewData
 * clears both indices, so any selection must be reapplied after new data arrives.
 */
package com.draradex.kotlin.feature.live.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.LiveChannelGroup;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import unnamed.ClickDispatcher;

/**
 * 直播页面分组列表适配器
 * 显示频道所属的分组名称
 */
public final class LiveChannelGroupAdapter extends RecyclerView.Adapter<LiveChannelGroupAdapter.Holder> {

    /**
     * Called with the row's adapter position and group. A null listener leaves clicks doing
     * nothing beyond moving focus.
     */
    private Function2<? super Integer, ? super LiveChannelGroup, Unit> onItemClickListener;
    private final ArrayList<LiveChannelGroup> data = new ArrayList<>();
    /**
     * -1 stands for no selection. Values outside the list are kept but do not mark any row.
     */
    private int selectedGroupIndex = -1;
    private int focusedGroupIndex = -1;

    @Nullable
    public final LiveChannelGroup getItem(int index) {
        // Returns null rather than throwing when the index is out of range or negative.
        return (LiveChannelGroup) CollectionsKt.getOrNull(this.data, index);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public final int getSelectedGroupIndex() {
        return this.selectedGroupIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Selection and focus are matched separately against the position, and a row may carry
        // both.
        holder.bind((LiveChannelGroup) this.data.get(position), position == this.selectedGroupIndex, position == this.focusedGroupIndex, this.onItemClickListener);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel_group, parent, false);
        return new Holder(Objects.requireNonNull(view));
    }

    public final void setFocusedGroupIndex(int newIndex) {
        // Example: focus 0 to 3 notifies rows 0 and 3. Repeating 3 returns early without any
        // notify.
        int oldIndex = this.focusedGroupIndex;
        if (oldIndex == newIndex) {
            return;
        }
        this.focusedGroupIndex = newIndex;
        // Guards against notifying positions that are -1 or beyond the current list size.
        if (oldIndex >= 0 && oldIndex < this.data.size()) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0 && newIndex < this.data.size()) {
            notifyItemChanged(newIndex);
        }
    }

    public final void setNewData(@Nullable List<LiveChannelGroup> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // Indices from the old list would point at unrelated groups, so both are cleared.
        this.selectedGroupIndex = -1;
        this.focusedGroupIndex = -1;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(@NonNull Function2<? super Integer, ? super LiveChannelGroup, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public final void setSelectedGroupIndex(int newIndex) {
        int oldIndex = this.selectedGroupIndex;
        if (oldIndex == newIndex) {
            return;
        }
        this.selectedGroupIndex = newIndex;
        if (oldIndex >= 0 && oldIndex < this.data.size()) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0 && newIndex < this.data.size()) {
            notifyItemChanged(newIndex);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public Holder(@NonNull View view) {
            super(view);

            // Looked up once here, so bind does no view searches.
            View findViewById = view.findViewById(R.id.tvChannelGroupName);
            this.tvName = (TextView) findViewById;
        }

        // Entry point used by the item click dispatcher.
        public static void dispatchClick(Holder holder, Function2 listener, LiveChannelGroup item, View view) {
            bind$lambda$0(holder, listener, item, view);
        }

        private static final void bind$lambda$0(Holder holder, Function2 listener, LiveChannelGroup item, View view) {
            // Gives the tapped row focus before the listener runs, matching what focus navigation
            // would do.
            holder.itemView.requestFocusFromTouch();
            if (listener != null) {
                // The position comes from getBindingAdapterPosition at click time and can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.invoke(holder.getBindingAdapterPosition(), item);
            }
        }

        private final int resolveThemeColor(View view) {
            TypedValue resolveThemeColor = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.color_theme, resolveThemeColor, true);
            // Accepts only TypedValue colour-int types (28 to 31). Otherwise it returns -1, which
            // renders as opaque white.
            return (resolveThemeColor.type < 28 || resolveThemeColor.type >= 32) ? -1 : resolveThemeColor.data;
        }

        public final void bind(@NonNull LiveChannelGroup item, boolean selected, boolean focused, @Nullable Function2<? super Integer, ? super LiveChannelGroup, Unit> listener) {
            int color;

            this.tvName.setText(item.getGroupName());
            // Either flag marks the view selected, so its background reacts to focus as well as
            // selection.
            this.itemView.setSelected(selected || focused);

            // Theme colour only for selected-but-not-focused. Every other combination, including
            // selected and focused together, is white.
            if (selected && !focused) {
                View itemView = this.itemView;
                color = resolveThemeColor(itemView);
            } else {
                color = this.itemView.getContext().getColor(R.color.color_FFFFFF);
            }

            this.tvName.setTextColor(color);
            // Rebuilt on each bind so a recycled row never reports the group it showed before.
            this.itemView.setOnClickListener(new ClickDispatcher(this, listener, 9, item));
        }
    }
}
