/*
 * Shows a list of ParseBean entries as selectable text rows in a RecyclerView, keeping its own
 * copy of the list and the index of one highlighted row. setData replaces the list and highlights
 * the first entry flagged as default, or none. handleItemClick checks a holder's position, moves
 * the highlight through setSelected, then passes the bean and its index to the optional click
 * callback. setSelectedByName highlights the first entry whose name matches.
 */
package com.draradex.kotlin.feature.play.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ViewClickListener;

public final class PlayParseAdapter extends RecyclerView.Adapter<PlayParseAdapter.ViewHolder> {

    private final List<ParseBean> items = new ArrayList();
    /**
     * A value of -1 means no row is highlighted; onBindViewHolder compares each bound position
     * against this index.
     */
    private int selectedPosition = -1;
    private Function2<? super ParseBean, ? super Integer, Unit> onItemClickListener;

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View view) {
            super(view);
            view.getClass();
            View findViewById = view.findViewById(R.id.tvParse);
            findViewById.getClass();
            this.textView = (TextView) findViewById;
            view.setOnClickListener(new ViewClickListener(this, PlayParseAdapter.this, 1));
        }

        public static void handleItemClick(ViewHolder holder, PlayParseAdapter adapter, View view) {
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            // getBindingAdapterPosition returns -1 when the holder is not bound to this adapter,
            // and the upper bound guards against a position past the end of the list.
            if (bindingAdapterPosition < 0 || bindingAdapterPosition >= adapter.items.size()) {
                return;
            }
            // The highlight is moved before the callback runs, so the listener sees the new
            // selection.
            adapter.setSelected(bindingAdapterPosition);
            Function2<ParseBean, Integer, Unit> onItemClickListener = adapter.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.invoke(adapter.items.get(bindingAdapterPosition), bindingAdapterPosition);
            }
        }

        public final void bind(ParseBean parseBean, boolean selected) {
            parseBean.getClass();
            this.textView.setText(parseBean.getName());
            // Marking the TextView as selected lets a state-based background or text colour show
            // the highlight.
            this.textView.setSelected(selected);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final Function2<ParseBean, Integer, Unit> getOnItemClickListener() {
        return (Function2<ParseBean, Integer, Unit>) this.onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getClass();
        holder.bind(this.items.get(position), position == this.selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_parse, parent, false);
        inflate.getClass();
        return new ViewHolder(inflate);
    }

    public final void setData(List<ParseBean> newData) {
        newData.getClass();
        this.items.clear();
        this.items.addAll(newData);
        // This scans newData, whose contents match items at this point. For default flags [false,
        // true, true], selectedPosition becomes 1; with no default entry, it stays -1.
        Iterator<ParseBean> it = newData.iterator();
        int defaultPosition = -1;
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().isDefault()) {
                defaultPosition = index;
                break;
            }
            index++;
        }
        this.selectedPosition = defaultPosition;
        // The whole list is redrawn because both the rows and the highlight may have changed.
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(Function2<? super ParseBean, ? super Integer, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final void setSelected(int position) {
        int previous = this.selectedPosition;
        // Only the old and new rows are rebound. For example, moving from 2 to 5 refreshes rows 2
        // and 5, while moving from -1 to 3 refreshes only row 3.
        if (position != previous) {
            this.selectedPosition = position;
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    public final void setSelectedByName(String name) {
        // A null or empty name leaves the current highlight unchanged.
        if (name == null || name.length() == 0) {
            return;
        }
        Iterator<ParseBean> it = this.items.iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().getName(), name)) {
                break;
            } else {
                position++;
            }
        }
        // When no name matches, position is -1 and the existing highlight is kept rather than
        // cleared.
        if (position >= 0) {
            setSelected(position);
        }
    }
}
