/*
 * Backs a horizontal multi-choice list in which position 0 stands for "none" and later positions
 * toggle independently in a shared set of positions. A row shows a check mark when its position is
 * in the set, or, for row 0, when the set is empty. Clicks reach the click handler through a
 * ToggleClickListener. The handler edits the set in place, redraws the rows and reports the
 * position with its new state. The set is the same instance the dialog built from its stored
 * flags.
 */
package com.draradex.kotlin.feature.play.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.ToggleClickListener;

public final class DanmuSettingDialog$setMultiAdapter$adapter$1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Contains positions only, never 0; an empty set is what marks row 0 as checked.
     */
    final Set<Integer> selected;

    final List<String> titles;

    final Function2<Integer, Boolean, Unit> onToggle;

    public DanmuSettingDialog$setMultiAdapter$adapter$1(Set<Integer> selected, List<String> titles, Function2<? super Integer, ? super Boolean, Unit> onToggle) {
        this.selected = selected;
        this.titles = titles;
        this.onToggle = (Function2<Integer, Boolean, Unit>) onToggle;
    }

    /**
     * Public entry point used by the click listener; it forwards its arguments unchanged to the
     * handler.
     */
    public static void onItemClick(int position, Set selected, DanmuSettingDialog$setMultiAdapter$adapter$1 adapter, Function2 onToggle, View view) {
        onBindViewHolder$lambda$0(position, selected, adapter, onToggle, view);
    }

    // item 0 ("off") clears every option, the others toggle themselves
    private static final void onBindViewHolder$lambda$0(int position, Set selected, DanmuSettingDialog$setMultiAdapter$adapter$1 adapter, Function2 onToggle, View view) {
        if (position == 0) {
            // Clearing removes positions 1 and 2 only, and the callback then receives (0, false).
            selected.remove(1);
            selected.remove(2);
            // The whole list is redrawn rather than a single row, because row 0's check mark
            // depends on whether the set is empty, so any toggle can change it too.
            adapter.notifyDataSetChanged();
            onToggle.invoke(0, false);
        } else if (selected.contains(position)) {
            selected.remove(position);
            adapter.notifyDataSetChanged();
            onToggle.invoke(position, false);
        } else {
            selected.add(position);
            adapter.notifyDataSetChanged();
            onToggle.invoke(position, true);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button, parent, false);
        return new DanmuSettingDialog$setMultiAdapter$adapter$1$onCreateViewHolder$1(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TextView tvName = (TextView)h.itemView.findViewById(R.id.tvName);
        // For example, with the set {2}, rows 0 and 1 are unchecked and row 2 is checked; with an
        // empty set, only row 0 is checked.
        boolean isSelected = position == 0 ? this.selected.isEmpty() : this.selected.contains(position);
        tvName.setText((CharSequence)(isSelected ? "\u221a " + this.titles.get(position) : (String)this.titles.get(position)));
        tvName.setOnClickListener(new ToggleClickListener(position, this.selected, this, this.onToggle));
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }
}
