/*
 * Shows a day's programme guide as a list of rows with a time range, title and status label. The
 * caller fills it through setNewData, then moves the highlight with setSelectedEpgIndex and
 * setFocusedEpgIndex, and sets includeBack before binding. onBindViewHolder turns the two stored
 * indices into flags for Holder.bind. bind compares the current clock with each programme's start
 * and end dates to choose the label, colours and wave animation. A row click passes its adapter
 * position and programme to the optional listener.
 */
package com.draradex.kotlin.feature.live.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Epginfo;
import com.draradex.kotlin.core.ui.widget.AudioWaveView;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * 直播EPG列表适配器
 */
public final class LiveEpgAdapter extends RecyclerView.Adapter<LiveEpgAdapter.Holder> {
    /**
     * Backing list owned by the adapter; setNewData copies the caller's entries into it rather
     * than keeping the caller's list.
     */
    private final ArrayList<Epginfo> data = new ArrayList<>();
    /**
     * Index of the chosen programme, or -1 for none; it is kept apart from focus so that either
     * one can highlight a row.
     */
    private int selectedEpgIndex = -1;
    private int focusedEpgIndex = -1;
    /**
     * When false, past and upcoming programmes show no status label; only a programme airing now
     * is marked.
     */
    private boolean includeBack = false;
    /**
     * Receives the row's adapter position and programme; it may be null, in which case clicks do
     * nothing.
     */
    private Function2<? super Integer, ? super Epginfo, Unit> onItemClickListener;

    public static final class Holder extends RecyclerView.ViewHolder {
        private final AudioWaveView waveView;
        private final TextView tvName;
        private final TextView tvShiyi;
        private final TextView tvTime;

        public Holder(View view) {
            super(view);
            View found = view.findViewById(R.id.tv_epg_time);
            this.tvTime = (TextView)found;
            found = view.findViewById(R.id.tv_epg_name);
            this.tvName = (TextView)found;
            found = view.findViewById(R.id.shiyi);
            this.tvShiyi = (TextView)found;
            found = view.findViewById(R.id.wqddg_AudioWaveView);
            this.waveView = (AudioWaveView)found;
        }

        /**
         * Status is decided against the clock at bind time. For example, with start 20:00 and end
         * 21:00, a bind at 20:30 shows the "now" label, wave and theme colour; at 21:05 it shows
         * the back label only if showPlaybackCapability is true; at 19:30 it shows the reserve
         * label under the same condition. Otherwise the label is hidden.
         */
        public final void bind(Epginfo epg, boolean isCurrentlySelected, boolean isFocused, boolean showPlaybackCapability, Function2<? super Integer, ? super Epginfo, Unit> onItemClick) {
            TextView timeView = this.tvTime;
            String startText = epg.getStart();
            // A missing start or end becomes an empty string, so the row reads " - 21:00" instead
            // of containing "null".
            if (startText == null) {
                startText = "";
            }

            String endValue = epg.getEnd();
            String endText = endValue;
            if (endValue == null) {
                endText = "";
            }

            timeView.setText(startText + " - " + endText);
            this.tvName.setText(epg.getTitle());
            // The row draws as selected when it is either the chosen row or the focused row.
            this.itemView.setSelected(isCurrentlySelected || isFocused);
            View itemView = this.itemView;
            int primaryColor = this.resolveThemeColor(itemView);
            int textColor = this.itemView.getContext().getColor(R.color.color_FFFFFF);
            // The wave starts out GONE on every bind because holders are reused, and only the
            // "now" branch shows it again.
            this.waveView.setVisibility(8);
            Date currentTime = new Date();
            Date begin = epg.getStartdateTime();
            Date end = epg.getEnddateTime();
            // Both bounds are inclusive, so a programme counts as live at exactly its start or end
            // time. This branch does not depend on showPlaybackCapability.
            if (begin != null && end != null && !currentTime.before(begin) && !currentTime.after(end)) {
                this.tvShiyi.setVisibility(0);
                this.tvShiyi.setText(this.itemView.getContext().getString(R.string.live_now));
                this.waveView.setVisibility(0);
                this.tvName.setTextColor(primaryColor);
                this.tvTime.setTextColor(primaryColor);
            } else if (end != null && currentTime.after(end) && showPlaybackCapability) {
                this.tvShiyi.setVisibility(0);
                this.tvShiyi.setText(this.itemView.getContext().getString(R.string.live_epg_back));
                this.tvName.setTextColor(textColor);
                this.tvTime.setTextColor(textColor);
            } else if (begin != null && currentTime.before(begin) && showPlaybackCapability) {
                this.tvShiyi.setVisibility(0);
                this.tvShiyi.setText(this.itemView.getContext().getString(R.string.live_reserve));
                this.tvName.setTextColor(textColor);
                this.tvTime.setTextColor(textColor);
            } else {
                this.tvShiyi.setVisibility(8);
                this.tvName.setTextColor(textColor);
                this.tvTime.setTextColor(textColor);
            }

            this.itemView.setOnClickListener((v) -> bind$lambda$0(onItemClick, this, epg, v));
        }

        private final int resolveThemeColor(View view) {
            TypedValue typedValue = new TypedValue();
            view.getContext().getTheme().resolveAttribute(R.attr.color_theme, typedValue, true);
            // Types 28 to 31 are the Android colour-int value types; if the attribute resolves to
            // anything else, -1 (opaque white) is used.
            return typedValue.type >= 28 && typedValue.type <= 31 ? typedValue.data : -1;
        }

        private static final void bind$lambda$0(Function2 listener, Holder holder, Epginfo epg, View view) {
            if (listener != null) {
                // The position is read at click time, so it follows any later moves. It can be
                // RecyclerView.NO_POSITION if the row is no longer bound.
                listener.invoke(holder.getBindingAdapterPosition(), epg);
            }

        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epglist, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = this.data.get(position);
        boolean isSelected;
        if (position == this.selectedEpgIndex) {
            isSelected = true;
        } else {
            isSelected = false;
        }

        boolean isFocused;
        if (position == this.focusedEpgIndex) {
            isFocused = true;
        } else {
            isFocused = false;
        }

        holder.bind((Epginfo)item, isSelected, isFocused, this.includeBack, this.onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * A null list leaves the adapter empty. Both indices go back to -1 because old positions would
     * point at different programmes, and every row is rebound.
     */
    public final void setNewData(List<Epginfo> dataList) {
        this.data.clear();
        if (dataList != null) {
            this.data.addAll(dataList);
        }

        this.selectedEpgIndex = -1;
        this.focusedEpgIndex = -1;
        this.notifyDataSetChanged();
    }

    /**
     * An unchanged index returns early with no rebind. Otherwise only the old and new rows are
     * rebound, and only if they are in range, so -1 clears the selection safely.
     */
    public final void setSelectedEpgIndex(int index) {
        int oldIndex = this.selectedEpgIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.selectedEpgIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    public final void setFocusedEpgIndex(int index) {
        int oldIndex = this.focusedEpgIndex;
        if (oldIndex == index) {
            return;
        } else {
            this.focusedEpgIndex = index;
            if (oldIndex >= 0 && oldIndex < this.data.size()) {
                this.notifyItemChanged(oldIndex);
            }

            if (index >= 0 && index < this.data.size()) {
                this.notifyItemChanged(index);
            }

        }
    }

    public final boolean getIncludeBack() {
        return this.includeBack;
    }

    /**
     * No notify is sent here, so the new value shows only when rows are bound again, for example
     * after setNewData.
     */
    public final void setIncludeBack(boolean includeBack) {
        this.includeBack = includeBack;
    }

    public final void setOnItemClickListener(Function2<? super Integer, ? super Epginfo, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    public final Epginfo getItem(int position) {
        return (Epginfo)CollectionsKt.getOrNull(this.data, position);
    }
}
