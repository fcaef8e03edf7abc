/*
 * Shows a dialog with a horizontal row of search words above a vertical list of result videos,
 * each row backed by an inner adapter that reads the dialog's own lists. Callers fill the lists
 * through setResults, addResults and setWords and register callbacks. A row click goes through
 * ClickRouter to the holder's static forwarder, then to the adapter's onItemClick, which the
 * constructor wires to the dialog's public callback. Choosing a result also dismisses the dialog,
 * while choosing a word leaves it open.
 */
package com.draradex.kotlin.feature.detail.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.draradex.kotlin.core.common.bean.Movie.Video;
import com.draradex.kotlin.debug.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import unnamed.BaseDialog;

/**
 * 詳情頁內的快捷搜尋彈窗。
 */
public final class QuickSearchDialog extends BaseDialog {

    /**
     * Both lists are read directly by the adapters' getItemCount and onBindViewHolder, so any
     * change to them must be followed by a notify call on the matching adapter.
     */
    private final List<Video> resultList = new ArrayList<>();
    private final List<String> wordList = new ArrayList<>();

    private final QuickSearchResultAdapter resultAdapter;
    private final QuickSearchWordAdapter wordAdapter;

    /**
     * The adapter lambdas read these fields at click time, so a callback set or replaced after
     * construction still takes effect.
     */
    @Nullable
    private Function1<? super Video, Unit> onResultClick;
    @Nullable
    private Function1<? super String, Unit> onWordClick;
    /**
     * Maps a video's source key to a display name; when it is unset or returns null, the raw key
     * is shown instead.
     */
    @Nullable
    private Function1<? super String, String> sourceNameResolver;

    public QuickSearchDialog(@NotNull Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_quick_search);
        Window window = getWindow();
        // getWindow can return null, so the transparent background is only applied when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        resultAdapter = new QuickSearchResultAdapter();
        wordAdapter = new QuickSearchWordAdapter();

        TvRecyclerView wordView = findViewById(R.id.mGridViewWord);
        wordView.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.HORIZONTAL, false));
        wordView.setAdapter(wordAdapter);
        // Returning Unit.INSTANCE satisfies the Kotlin Function1 signature; with no onWordClick
        // set, a word click does nothing.
        wordAdapter.setOnItemClick(keyword -> {
            if (onWordClick != null) {
                onWordClick.invoke(keyword);
            }
            return Unit.INSTANCE;
        });

        TvRecyclerView resultView = findViewById(R.id.mGridView);
        resultView.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        resultView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClick(video -> {
            if (onResultClick != null) {
                onResultClick.invoke(video);
            }
            // dismiss runs even when no result callback is set, so every result click closes the
            // dialog.
            dismiss();
            return Unit.INSTANCE;
        });
    }

    /**
     * Copies the elements of results; the argument list itself is not kept, so later changes to it
     * are not shown.
     */
    public void setResults(@NotNull List<Video> results) {
        resultList.clear();
        resultList.addAll(results);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so earlier results stay first; duplicates are not filtered.
     */
    public void addResults(@NotNull List<Video> results) {
        resultList.addAll(results);
        resultAdapter.notifyDataSetChanged();
    }

    public void setWords(@NotNull List<String> words) {
        wordList.clear();
        wordList.addAll(words);
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored callback cast to the exact parameter type; the cast is unchecked, so a
     * callback registered with a wider parameter type comes back typed more narrowly.
     */
    @Nullable
    public Function1<Video, Unit> getOnResultClick() {
        return (Function1<Video, Unit>) onResultClick;
    }

    @Nullable
    public Function1<String, Unit> getOnWordClick() {
        return (Function1<String, Unit>) onWordClick;
    }

    @Nullable
    public Function1<String, String> getSourceNameResolver() {
        return (Function1<String, String>) sourceNameResolver;
    }

    public void setOnResultClick(@Nullable Function1<? super Video, Unit> callback) {
        this.onResultClick = callback;
    }

    public void setOnWordClick(@Nullable Function1<? super String, Unit> callback) {
        this.onWordClick = callback;
    }

    public void setSourceNameResolver(@Nullable Function1<? super String, String> resolver) {
        this.sourceNameResolver = resolver;
    }

    public final class QuickSearchResultAdapter extends RecyclerView.Adapter<QuickSearchResultAdapter.ResultHolder> {

        /**
         * Set by the dialog constructor to forward into onResultClick and then dismiss.
         */
        private Function1<? super Video, Unit> onItemClick;

        public final class ResultHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;

            public ResultHolder(View itemView) {
                super(itemView);
                View anchor = itemView.findViewById(R.id.tvName);
                tvName = (TextView) anchor;
            }

            /**
             * Called by ClickRouter for kind 1; reads the adapter's current callback on each click
             * and does nothing if it is null.
             */
            public static void forwardResultItemClick(QuickSearchResultAdapter adapter, Video video, View view) {
                Function1<Video, Unit> onItemClick = adapter.getOnItemClick();
                if (onItemClick != null) {
                    onItemClick.invoke(video);
                }
            }

            /**
             * Builds the row label from the source name and the title, and reattaches the click
             * listener with the bound video so a recycled holder does not report its previous
             * item.
             */
            public void bind(@NotNull Video video) {
                // Resolution order is the resolver result, then the raw source key, then the empty
                // string, so source is never null below.
                String source = sourceNameResolver != null ? sourceNameResolver.invoke(video.getSourceKey()) : null;
                if (source == null) {
                    source = video.getSourceKey() != null ? video.getSourceKey() : "";
                }
                String name = video.getName() != null ? video.getName() : "";
                String type = video.getType() != null ? video.getType() : "";
                String tip = video.getNote() != null ? video.getNote() : "";
                // Null fields become empty strings, so a missing type or note leaves two adjacent
                // spaces in the joined text before trim is applied.
                String title = StringsKt.trim(name + " " + type + " " + tip).toString();
                // An empty source, whether from the resolver or a missing key, shows the plain
                // title without a colored prefix.
                if (source.length() == 0) {
                    tvName.setText(title);
                } else {
                    // Source name prefix is drawn in a dimmed color
                    SpannableString ss = new SpannableString(source + "  " + title);
                    ForegroundColorSpan span = new ForegroundColorSpan(itemView.getContext().getColor(R.color.color_FFFFFF_60));
                    // Example: source "ABC" and title "Film HD" give "ABC  Film HD"; the span
                    // covers indices 0 to 3, exactly the source, and EXCLUSIVE_EXCLUSIVE keeps it
                    // from growing if text is inserted at its edges.
                    ss.setSpan(span, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(ss);
                }
                itemView.setOnClickListener(new ClickRouter(QuickSearchResultAdapter.this, video, 1));
            }
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        @Nullable
        public Function1<Video, Unit> getOnItemClick() {
            return (Function1<Video, Unit>) onItemClick;
        }

        @Override
        public void onBindViewHolder(@NotNull ResultHolder holder, int position) {
            // The position stays within resultList as long as the list is changed only through the
            // dialog's setters, which notify.
            holder.bind(resultList.get(position));
        }

        @NotNull
        @Override
        public ResultHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so RecyclerView adds the row itself while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search_lite, parent, false);
            return new ResultHolder(Objects.requireNonNull(view));
        }

        public void setOnItemClick(@Nullable Function1<? super Video, Unit> block) {
            this.onItemClick = block;
        }
    }

    public final class QuickSearchWordAdapter extends RecyclerView.Adapter<QuickSearchWordAdapter.WordHolder> {

        private Function1<? super String, Unit> onItemClick;

        public final class WordHolder extends RecyclerView.ViewHolder {
            private final TextView tvWord;

            public WordHolder(View itemView) {
                super(itemView);
                View anchor = itemView.findViewById(R.id.tvSearchWord);
                tvWord = (TextView) anchor;
            }

            /**
             * Reached from ClickRouter's default branch; forwards the word to the current callback
             * if one is set.
             */
            public static void forwardWordItemClick(QuickSearchWordAdapter adapter, String word, View view) {
                Function1<String, Unit> onItemClick = adapter.getOnItemClick();
                if (onItemClick != null) {
                    onItemClick.invoke(word);
                }
            }

            public void bind(@NotNull String word) {
                tvWord.setText(word);
                itemView.setOnClickListener(new ClickRouter(QuickSearchWordAdapter.this, word, 2));
            }
        }

        @Override
        public int getItemCount() {
            return wordList.size();
        }

        @Nullable
        public Function1<String, Unit> getOnItemClick() {
            return (Function1<String, Unit>) onItemClick;
        }

        @Override
        public void onBindViewHolder(@NotNull WordHolder holder, int position) {
            holder.bind(wordList.get(position));
        }

        @NotNull
        @Override
        public WordHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search_word, parent, false);
            return new WordHolder(Objects.requireNonNull(view));
        }

        /**
         * The dialog sets this in its constructor; replacing it from outside bypasses onWordClick.
         */
        public void setOnItemClick(@Nullable Function1<? super String, Unit> block) {
            this.onItemClick = block;
        }
    }
}
