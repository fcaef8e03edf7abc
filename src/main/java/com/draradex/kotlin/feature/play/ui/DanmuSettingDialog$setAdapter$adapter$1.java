/*
 * Backs a horizontal single-choice list in which each row shows a title, prefixed with a check
 * mark when its position equals the shared selected index. Tapping a row's name moves that index,
 * redraws only the old and new rows, and then reports the chosen title and position to the
 * callback. The index lives in an IntRef that the dialog also holds. Its scroll-and-focus task
 * therefore reads the same value the adapter updates.
 */
package com.draradex.kotlin.feature.play.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;

public final class DanmuSettingDialog$setAdapter$adapter$1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the dialog's setAdapter, which clamps it into the title range before the adapter
     * is built.
     */
    final IntRef selectIdx;

    final List<String> titles;

    final Function2<String, Integer, Unit> onSelect;

    public DanmuSettingDialog$setAdapter$adapter$1(IntRef selectIdx, List<String> titles, Function2<? super String, ? super Integer, Unit> onSelect) {
        this.selectIdx = selectIdx;
        this.titles = titles;
        this.onSelect = (Function2<String, Integer, Unit>) onSelect;
    }

    private static final void onBindViewHolder$lambda$0(DanmuSettingDialog$setAdapter$adapter$1 adapter, IntRef selectIdx, int position, Function2 onSelect, List titles, View view) {
        // The old row is redrawn before the index is overwritten, so its check mark goes away.
        // Tapping the row that is already selected redraws it twice and still fires the callback.
        adapter.notifyItemChanged(selectIdx.element);
        selectIdx.element = position;
        adapter.notifyItemChanged(position);
        onSelect.invoke(titles.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button, parent, false);
        return new DanmuSettingDialog$setAdapter$adapter$1$onCreateViewHolder$1(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TextView tvName = (TextView)h.itemView.findViewById(R.id.tvName);
        // For example, with titles [on, off] and index 1, row 1 reads "√ off" and row 0 reads
        // "on".
        String label = position == this.selectIdx.element ? "\u221a " + this.titles.get(position) : (String)this.titles.get(position);
        tvName.setText((CharSequence)label);
        IntRef selectIdx = this.selectIdx;
        Function2 onSelect = this.onSelect;
        List titles = this.titles;
        DanmuSettingDialog$setAdapter$adapter$1 adapter = this;
        // The handler captures the position at bind time. Every rebind after notifyItemChanged
        // installs a fresh listener with the current values.
        tvName.setOnClickListener(view -> onBindViewHolder$lambda$0(adapter, selectIdx, position, onSelect, titles, view));
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }
}
