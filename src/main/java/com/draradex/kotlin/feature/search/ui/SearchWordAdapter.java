/*
 * Shows search words in a RecyclerView, one text row each, and reports taps to a callback set by
 * the caller. setNewData replaces the backing list and redraws every row. onBindViewHolder gives
 * each holder its word and the adapter's current callback. The holder routes clicks through
 * ClickDispatcher back into its own static handler.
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

public final class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.WordHolder> {
    /**
     * Backing list: its size is the item count and its order is the row order.
     */
    private final ArrayList<String> data = new ArrayList<>();
    @Nullable
    private Function2<? super String, ? super Integer, Unit> onItemClickListener;

    /**
     * Returns the live backing list, not a copy, so edits made through it show only after a notify
     * call on this adapter.
     */
    @NotNull
    public final List<String> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @NotNull
    @Override
    public WordHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView itself adds the row to the parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_word_hot, parent, false);
        return new WordHolder(Objects.requireNonNull(inflate));
    }

    @Override
    public void onBindViewHolder(@NotNull WordHolder holder, int position) {
        Intrinsics.checkNotNullParameter((Object)holder, "holder");
        String word = this.data.get(position);
        Intrinsics.checkNotNullExpressionValue((Object)word, "data[position]");
        // Passes the listener held at this moment, so a later setOnItemClickListener call reaches
        // already-bound rows only once they are bound again.
        holder.bind(word, this.onItemClickListener);
    }

    public final void setOnItemClickListener(@NotNull Function2<? super String, ? super Integer, Unit> function2) {
        Intrinsics.checkNotNullParameter(function2, "listener");
        this.onItemClickListener = function2;
    }

    /**
     * A null list just clears the rows, and either way notifyDataSetChanged rebinds every visible
     * row.
     */
    public final void setNewData(@Nullable List<String> hotWords) {
        this.data.clear();
        if (hotWords != null) {
            this.data.addAll(hotWords);
        }
        this.notifyDataSetChanged();
    }

    public static final class WordHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView tvSearchWord;

        public WordHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvSearchWord);
            Intrinsics.checkNotNullExpressionValue((Object)findViewById, "itemView.findViewById(R.id.tvSearchWord)");
            this.tvSearchWord = (TextView)findViewById;
        }

        // Entry point through which ClickDispatcher runs the click handler.
        public static void dispatchClick(WordHolder holder, Function2 onItemClick, String hotWord, View view) {
            bind$lambda$0(holder, onItemClick, hotWord, view);
        }

        public final void bind(@NotNull String hotWord, @Nullable Function2<? super String, ? super Integer, Unit> onItemClick) {
            Intrinsics.checkNotNullParameter((Object)hotWord, "hotWord");
            this.tvSearchWord.setText((CharSequence)hotWord);
            // The word is captured here at bind time, while the position is read only when the tap
            // happens.
            this.itemView.setOnClickListener(new ClickDispatcher(this, onItemClick, 15, hotWord));
        }

        private static final void bind$lambda$0(WordHolder this$0, Function2 onItemClick, String hotWord, View it) {
            int position = this$0.getBindingAdapterPosition();
            // RecyclerView returns -1, its no-position value, while the holder has no adapter
            // position, such as during removal, and the tap is then dropped. Example: with data
            // [a, b], tapping the second row calls onItemClick(b, 1).
            if (position == -1) {
                return;
            }
            if (onItemClick != null) {
                onItemClick.invoke(hotWord, position);
            }
        }
    }
}
