/*
 * Shows search words as tappable rows, with the same structure as SearchWordAdapter. It inflates
 * item_search_word_split and exposes no getter for its list. setNewData replaces the contents and
 * redraws every row. Each holder gets its word and the current callback at bind time, and routes
 * clicks through ClickDispatcher back into its static handler.
 */
package com.draradex.kotlin.feature.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickDispatcher;

public final class SearchWordSplitAdapter extends RecyclerView.Adapter<SearchWordSplitAdapter.SplitHolder> {
    /**
     * Row contents in display order; getItemCount reports its size.
     */
    private final ArrayList<String> data = new ArrayList<>();
    @Nullable
    private Function2<? super String, ? super Integer, Unit> onItemClickListener;

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @NotNull
    @Override
    public SplitHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, since RecyclerView adds it to the parent
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_word_split, parent, false);
        return new SplitHolder(Objects.requireNonNull(inflate));
    }

    @Override
    public void onBindViewHolder(@NotNull SplitHolder holder, int position) {
        Intrinsics.checkNotNullParameter((Object)holder, "holder");
        String str = this.data.get(position);
        Intrinsics.checkNotNullExpressionValue((Object)str, "data[position]");
        // The listener is read here, so setting it after rows are bound has no effect on them
        // until the next rebind.
        holder.bind(str, this.onItemClickListener);
    }

    /**
     * Replaces any earlier listener, because only one callback is kept.
     */
    public final void setOnItemClickListener(@NotNull Function2<? super String, ? super Integer, Unit> function2) {
        Intrinsics.checkNotNullParameter(function2, "listener");
        this.onItemClickListener = function2;
    }

    /**
     * Null leaves the list empty, and notifyDataSetChanged then refreshes every visible row.
     */
    public final void setNewData(@Nullable List<String> hotWords) {
        this.data.clear();
        if (hotWords != null) {
            this.data.addAll(hotWords);
        }
        this.notifyDataSetChanged();
    }

    public static final class SplitHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView tvSearchWord;

        public SplitHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvSearchWord);
            Intrinsics.checkNotNullExpressionValue((Object)findViewById, "itemView.findViewById(R.id.tvSearchWord)");
            this.tvSearchWord = (TextView)findViewById;
        }

        // Entry point through which ClickDispatcher runs the click handler.
        public static void dispatchClick(SplitHolder holder, Function2 onItemClick, String word, View view) {
            bind$lambda$0(holder, onItemClick, word, view);
        }

        public final void bind(@NotNull String word, @Nullable Function2<? super String, ? super Integer, Unit> onItemClick) {
            Intrinsics.checkNotNullParameter((Object)word, "word");
            this.tvSearchWord.setText((CharSequence)word);
            // The word is fixed at bind time, while the index is looked up again when the row is
            // tapped.
            this.itemView.setOnClickListener(new ClickDispatcher(this, onItemClick, 16, word));
        }

        private static final void bind$lambda$0(SplitHolder this$0, Function2 onItemClick, String word, View it) {
            int index = this$0.getBindingAdapterPosition();
            // -1 means the holder currently has no adapter position, for example while its row is
            // being removed, so the tap is ignored. Example: with data [x, y, z], tapping the
            // third row calls onItemClick(z, 2).
            if (index == -1) {
                return;
            }
            if (onItemClick != null) {
                onItemClick.invoke(word, index);
            }
        }
    }
}
