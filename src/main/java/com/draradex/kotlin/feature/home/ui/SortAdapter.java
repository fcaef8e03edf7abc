/*
 * Shows MovieSort.SortData names as a row of tabs with at most one activated entry. setNewData
 * replaces the items and clears activation. setActivatedPosition moves activation by notifying
 * just the old and new rows with a payload. The payload-aware bind then restyles those rows
 * without resetting their text.
 */
package com.draradex.kotlin.feature.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.core.common.bean.MovieSort;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
    public static final Companion Companion = new Companion(null);
    /**
     * Payload marker that tells onBindViewHolder to update only the activation styling.
     */
    private static final String PAYLOAD_ACTIVATED = "payload_activated";
    /**
     * getData returns this list itself, so edits made through it are not announced to the
     * RecyclerView.
     */
    private final ArrayList<MovieSort.SortData> data = new ArrayList<>();
    /**
     * -1 means no row is activated; it is also the value after setNewData.
     */
    private int activatedPosition = -1;

    public final List<MovieSort.SortData> getData() {
        return this.data;
    }

    public final MovieSort.SortData getItem(int position) {
        // Out-of-range positions are logged and return null instead of throwing.
        if (position < 0 || position >= this.data.size()) {
            LOG.i("sort position=" + position + " size=" + this.data.size());
            return null;
        }
        MovieSort.SortData item = this.data.get(position);
        item.getClass();
        return item;
    }

    public final void setActivatedPosition(int position) {
        int previous = this.activatedPosition;
        // Repeating the current position triggers no redraw.
        if (previous == position) {
            return;
        }
        this.activatedPosition = position;
        // Each side is notified only if it lies inside the list: moving from 2 to 5 in six items
        // notifies rows 2 and 5, while moving to -1 only clears row 2.
        if (previous >= 0 && previous < this.data.size()) {
            notifyItemChanged(previous, PAYLOAD_ACTIVATED);
        }
        if (position < 0 || position >= this.data.size()) {
            return;
        }
        notifyItemChanged(position, PAYLOAD_ACTIVATED);
    }

    public final void setNewData(List<MovieSort.SortData> list) {
        this.data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            this.data.addAll(list);
        }
        this.activatedPosition = -1;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public SortHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_sort, viewGroup, false);
        return new SortHolder(Objects.requireNonNull(view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(SortHolder sortHolder, int position) {
        sortHolder.getClass();
        MovieSort.SortData item = this.data.get(position);
        item.getClass();
        sortHolder.bind(item, position == this.activatedPosition);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(SortHolder sortHolder, int position, List<Object> list) {
        sortHolder.getClass();
        list.getClass();
        // Without the marker, the base implementation falls through to the full bind, which
        // reapplies both text and activation.
        if (list.contains(PAYLOAD_ACTIVATED)) {
            sortHolder.updateActivated(position == this.activatedPosition);
        } else {
            super.onBindViewHolder(sortHolder, position, list);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Empty companion with no members.
     */
    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class SortHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public SortHolder(View view) {
            super(view);
            view.getClass();
            Object findViewById = view.findViewById(R.id.tvTitle);
            findViewById.getClass();
            this.tvTitle = (TextView) findViewById;
        }

        public final void bind(MovieSort.SortData sortData, boolean activated) {
            sortData.getClass();
            this.tvTitle.setText(sortData.getName());
            updateActivated(activated);
        }

        public final void updateActivated(boolean activated) {
            this.itemView.setActivated(activated);
            // The activated tab is scaled up by 10% on both axes; other tabs return to normal
            // size.
            this.itemView.setScaleX(activated ? 1.1f : 1.0f);
            this.itemView.setScaleY(activated ? 1.1f : 1.0f);
            this.tvTitle.getPaint().setFakeBoldText(activated);
            this.tvTitle.setTextColor(this.itemView.getContext().getColor(activated ? R.color.color_FFFFFF : R.color.color_FFFFFF_70));
            // Changing the paint's fake-bold flag does not itself request a redraw, so the view is
            // invalidated.
            this.tvTitle.invalidate();
        }
    }
}
