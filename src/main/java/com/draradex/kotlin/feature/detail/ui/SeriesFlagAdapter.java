/*
 * Shows series flags as text rows, marking the selected one with an indicator view that is visible
 * only when the flag is selected. The adapter keeps its own copy of the flags from setData and
 * attaches no click listeners, so a change of selection has to come from outside by updating the
 * flag objects and notifying the adapter.
 */
package com.draradex.kotlin.feature.detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.VodInfo.VodSeriesFlag;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

/**
 * 剧集分组Adapter
 * 管理播放源/线路分组的显示和选择
 */
public final class SeriesFlagAdapter extends RecyclerView.Adapter<SeriesFlagAdapter.ViewHolder> {

    private final List<VodSeriesFlag> items = new ArrayList<>();

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvFlag;
        private final View selectLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            View anchor = itemView.findViewById(R.id.tvSeriesFlag);
            tvFlag = (TextView) anchor;
            View anchorLine = itemView.findViewById(R.id.tvSeriesFlagSelect);
            selectLine = anchorLine;
        }

        public void bind(@NonNull VodSeriesFlag flag) {
            tvFlag.setText(flag.getName());
            // GONE rather than INVISIBLE, so an unselected row's indicator takes no layout space.
            selectLine.setVisibility(flag.getSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    public final VodSeriesFlag getItem(int position) {
        // Returns null for positions outside the list, such as RecyclerView.NO_POSITION.
        return CollectionsKt.getOrNull(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_flag, parent, false);
        return new ViewHolder(Objects.requireNonNull(view));
    }

    /**
     * Null or empty clears the list; either way notifyDataSetChanged rebinds every visible row.
     */
    public final void setData(@Nullable List<VodSeriesFlag> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
