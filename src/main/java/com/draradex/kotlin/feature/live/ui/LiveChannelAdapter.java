/*
 * Feeds a RecyclerView of live channels, one row per item showing channel number and name. The
 * adapter owns its own list plus two independent indices, selected and focused, and the setters
 * repaint only the old and new rows. Holder.bind turns those flags into the row's selected state
 * and text colour and installs a ClickDispatcher that leads back through dispatchClick to the
 * listener. setNewData replaces the list and resets both indices to -1, so callers must set
 * selection and focus after loading data.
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

import com.draradex.kotlin.core.common.bean.LiveChannelItem;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import unnamed.ClickDispatcher;

/**
 * 直播页面频道列表适配器
 * 显示频道号和频道名称
 */
public final class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelAdapter.Holder> {

    /**
     * Receives (adapter position, item). It may stay null, in which case a click only moves focus
     * to the row.
     */
    private Function2<? super Integer, ? super LiveChannelItem, Unit> onItemClickListener;
    /**
     * Filled by copying in setNewData, so later structural changes to the caller's list do not
     * reach the adapter.
     */
    private final ArrayList<LiveChannelItem> data = new ArrayList<>();
    /**
     * -1 means no row. Any value is stored, but only an index inside the current list highlights a
     * row.
     */
    private int selectedChannelIndex = -1;
    private int focusedChannelIndex = -1;

    @Nullable
    public final LiveChannelItem getItem(int index) {
        // getOrNull gives null for a negative or out-of-range index instead of throwing.
        return (LiveChannelItem) CollectionsKt.getOrNull(this.data, index);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public final int getSelectedChannelIndex() {
        return this.selectedChannelIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Both flags are computed independently, so one row can be both selected and focused.
        holder.bind((LiveChannelItem) this.data.get(position), position == this.selectedChannelIndex, position == this.focusedChannelIndex, this.onItemClickListener);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel, parent, false);
        return new Holder(Objects.requireNonNull(view));
    }

    public final void setFocusedChannelIndex(int newIndex) {
        // Example: moving focus from 2 to 5 repaints rows 2 and 5. Setting -1 afterwards repaints
        // only row 5.
        int oldIndex = this.focusedChannelIndex;
        if (oldIndex == newIndex) {
            return;
        }
        this.focusedChannelIndex = newIndex;
        // The bounds checks skip notifying for -1 or an index that falls outside the current list.
        if (oldIndex >= 0 && oldIndex < this.data.size()) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0 && newIndex < this.data.size()) {
            notifyItemChanged(newIndex);
        }
    }

    public final void setNewData(@Nullable List<LiveChannelItem> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // The old indices pointed into the previous list, so they are dropped rather than carried
        // over.
        this.selectedChannelIndex = -1;
        this.focusedChannelIndex = -1;
        // Full refresh, because both the size and the contents may have changed.
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(@NonNull Function2<? super Integer, ? super LiveChannelItem, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public final void setSelectedChannelIndex(int newIndex) {
        int oldIndex = this.selectedChannelIndex;
        if (oldIndex == newIndex) {
            return;
        }
        this.selectedChannelIndex = newIndex;
        if (oldIndex >= 0 && oldIndex < this.data.size()) {
            notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0 && newIndex < this.data.size()) {
            notifyItemChanged(newIndex);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView tvNum;
        private final TextView tvName;

        /**
         * The two text views are looked up once per holder and reused on every rebind.
         */
        public Holder(@NonNull View view) {
            super(view);

            View findViewById = view.findViewById(R.id.tvChannelNum);
            this.tvNum = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvChannelName);
            this.tvName = (TextView) findViewById2;
        }

        // Entry point used by the item click dispatcher.
        public static void dispatchClick(Holder holder, Function2 listener, LiveChannelItem item, View view) {
            bind$lambda$0(holder, listener, item, view);
        }

        private static final void bind$lambda$0(Holder holder, Function2 listener, LiveChannelItem item, View view) {
            // Moves focus to the tapped row so touch and focus navigation stay in step.
            holder.itemView.requestFocusFromTouch();
            if (listener != null) {
                // The position is read at click time, not captured at bind, so it follows later
                // moves. It is RecyclerView.NO_POSITION (-1) if the row is being removed.
                listener.invoke(holder.getBindingAdapterPosition(), item);
            }
        }

        private final int resolveThemeColor(View view) {
            TypedValue resolveThemeColor = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.color_theme, resolveThemeColor, true);
            // Types 28 to 31 are TypedValue's colour-int range. Anything else, such as an
            // unresolved attribute, yields -1, which as ARGB is opaque white.
            return (resolveThemeColor.type < 28 || resolveThemeColor.type >= 32) ? -1 : resolveThemeColor.data;
        }

        public final void bind(@NonNull LiveChannelItem item, boolean selected, boolean focused, @Nullable Function2<? super Integer, ? super LiveChannelItem, Unit> listener) {
            int color;

            this.tvNum.setText(String.valueOf(item.getChannelNum()));
            this.tvName.setText(item.getChannelName());
            // The selected view state is set for either flag, so state-list backgrounds highlight
            // focused rows too.
            this.itemView.setSelected(selected || focused);

            // Only a selected row without focus takes the theme colour. Focused rows, with or
            // without selection, and plain rows get white; for example, selected=true and
            // focused=true gives white.
            if (selected && !focused) {
                View itemView = this.itemView;
                color = resolveThemeColor(itemView);
            } else {
                color = this.itemView.getContext().getColor(R.color.color_FFFFFF);
            }

            this.tvNum.setTextColor(color);
            this.tvName.setTextColor(color);
            // A new dispatcher is built on every bind, replacing the recycled view's previous one,
            // so clicks carry the item bound now.
            this.itemView.setOnClickListener(new ClickDispatcher(this, listener, 8, item));
        }
    }
}
