/*
 * Displays series entries as text rows whose color marks the selected entry, and reports clicks
 * and long clicks with the row position to caller-supplied Kotlin callbacks. The adapter keeps its
 * own copy of the entries, filled by setData, and passes the theme color and both callbacks into
 * each holder on every bind.
 */
package com.draradex.kotlin.feature.detail.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.VodInfo.VodSeries;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * 剧集Adapter
 * 管理剧集网格列表的显示和交互
 */
public final class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {

    private final List<VodSeries> items = new ArrayList<>();
    /**
     * Color for the selected entry; unselected entries are always white. setThemeColor does not
     * notify, so a new color shows only on rows bound afterwards.
     */
    private int themeColor = Color.WHITE;
    private Function2<? super Integer, ? super VodSeries, Unit> onItemClickListener;
    private Function2<? super Integer, ? super VodSeries, Unit> onItemLongClickListener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSeries;

        public ViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            View anchor = itemView.findViewById(R.id.tvSeries);
            tvSeries = (TextView) anchor;
        }

        public void bind(@NonNull VodSeries series,
                         int themeColor,
                         @Nullable Function2<? super Integer, ? super VodSeries, Unit> onItemClick,
                         @Nullable Function2<? super Integer, ? super VodSeries, Unit> onItemLongClick) {
            tvSeries.setText(series.getName());
            tvSeries.setTextColor(series.getSelected() ? themeColor : Color.WHITE);
            // Focus moves to the tapped row before the callback runs. getBindingAdapterPosition
            // returns RecyclerView.NO_POSITION (-1) if the row was removed before the click is
            // handled, so the callback can receive -1.
            itemView.setOnClickListener(v -> {
                itemView.requestFocusFromTouch();
                if (onItemClick != null) {
                    onItemClick.invoke(getBindingAdapterPosition(), series);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (onItemLongClick != null) {
                    onItemLongClick.invoke(getBindingAdapterPosition(), series);
                }
                // Returning true consumes the long press, so no click follows it even when no
                // long-click callback is set.
                return true;
            });
        }
    }

    @NonNull
    public final List<VodSeries> getData() {
        return items;
    }

    @Nullable
    public final VodSeries getItem(int position) {
        // Returns null for a negative or out-of-range position instead of throwing.
        return CollectionsKt.getOrNull(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), themeColor, onItemClickListener, onItemLongClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series, parent, false);
        return new ViewHolder(Objects.requireNonNull(view));
    }

    /**
     * Null and empty both leave the adapter empty; otherwise the elements are copied, so later
     * changes to the argument list are not seen.
     */
    public final void setData(@Nullable List<VodSeries> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(@NonNull Function2<? super Integer, ? super VodSeries, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(@NonNull Function2<? super Integer, ? super VodSeries, Unit> listener) {
        this.onItemLongClickListener = listener;
    }

    public final void setThemeColor(int color) {
        this.themeColor = color;
    }
}
