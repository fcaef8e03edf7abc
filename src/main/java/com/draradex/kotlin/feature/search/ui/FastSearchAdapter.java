/*
 * RecyclerView adapter for fast search results. Each Movie.Video is shown either as a thumbnail
 * row (name, note, source name, picture) or as a single text line with the source name tinted in
 * front. One view type applies to the whole list, and setViewType switches it and rebinds every
 * row. Callers replace or append results with setNewData and addData, and supply a key-to-name
 * function for source labels. Clicks and long clicks arrive as the video plus its current adapter
 * position.
 */
package com.draradex.kotlin.feature.search.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ImageLoader;

/**
 * 快速搜索结果适配器。
 * 支持缩略图 + 文字布局（影片名 + 备注/来源）。
 */
public final class FastSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. getData returns this same object, so changes made through it skip the change
     * notifications.
     */
    private final ArrayList<Movie.Video> data = new ArrayList<>();
    private Function2<? super Movie.Video, ? super Integer, Unit> onItemClickListener;
    private Function2<? super Movie.Video, ? super Integer, Unit> onItemLongClickListener;
    /**
     * Maps a video's source key to a display name. When it is unset, or returns null or empty, no
     * source label is shown.
     */
    private Function1<? super String, String> sourceNameProvider;
    /**
     * Layout used by every row at once, because getItemViewType ignores the position: 1 is
     * thumbnail, 0 is text only.
     */
    private int viewType = 1;

    private static final int VIEW_TYPE_THUMB = 1;
    private static final int VIEW_TYPE_LITE = 0;

    public FastSearchAdapter() {
    }

    public final void setOnItemClickListener(Function2<? super Movie.Video, ? super Integer, Unit> function2) {
        // getClass() throws NullPointerException on a null listener, so null is rejected here
        // rather than at click time.
        function2.getClass();
        onItemClickListener = function2;
    }

    public final void setOnItemLongClickListener(Function2<? super Movie.Video, ? super Integer, Unit> listener) {
        listener.getClass();
        this.onItemLongClickListener = listener;
    }

    public final void setSourceNameProvider(Function1<? super String, String> provider) {
        this.sourceNameProvider = provider;
    }

    /**
     * A null list simply empties the adapter; in either case the whole list is refreshed.
     */
    public final void setNewData(List<Movie.Video> newData) {
        data.clear();
        if (newData != null) data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Appends without refreshing existing rows. With 10 rows and 5 new items, it reports 5
     * insertions starting at position 10. An empty list returns before any notification, and a
     * null one throws.
     */
    public final void addData(List<Movie.Video> newData) {
        newData.getClass();
        if (newData.isEmpty()) return;
        int startPosition = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(startPosition, newData.size());
    }

    public final void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public final List<Movie.Video> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int i) {
        return viewType;
    }

    /**
     * Any value other than 1 is stored as 0. A value equal to the current type does nothing;
     * otherwise every row is rebound. For example, setViewType(5) in thumbnail mode switches to
     * text-only.
     */
    public final void setViewType(int i) {
        if (i == viewType) return;
        viewType = (i == VIEW_TYPE_THUMB ? 1 : 0);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        viewGroup.getClass();
        // The holder class below is picked by the same test as the layout, so the text-only layout
        // always pairs with LiteHolder.
        int layoutResId = (i == VIEW_TYPE_THUMB) ? R.layout.item_fast_search : R.layout.item_search_lite;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        View view = from.inflate(layoutResId, viewGroup, false);
        
        // Text-only rows get start and end margins from the vs_15 dimension, applied only when the
        // inflated params are RecyclerView.LayoutParams. Inflating against the parent with
        // attachToRoot false is what gives them params of the parent's type.
        if (i == VIEW_TYPE_LITE) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams layoutParams2) {
                int margin = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.vs_15);
                layoutParams2.setMarginStart(margin);
                layoutParams2.setMarginEnd(margin);
                view.setLayoutParams(layoutParams2);
            }
        }
        
        return (i == VIEW_TYPE_THUMB) ? new ThumbHolder(Objects.requireNonNull(view)) : new LiteHolder(Objects.requireNonNull(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getClass();
        Object obj = data.get(position);
        obj.getClass();
        Movie.Video video = (Movie.Video) obj;
        RecyclerView.ViewHolder viewHolder = holder;
        if (viewHolder instanceof LiteHolder liteHolder) {
            liteHolder.bind(video, sourceNameProvider);
        } else if (viewHolder instanceof ThumbHolder thumbHolder) {
            thumbHolder.bind(video, sourceNameProvider);
        }
        // Listeners are reattached on every bind, so they capture the video bound now and replace
        // those left from the holder's previous row.
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, this, video, view));
        holder.itemView.setOnLongClickListener(view -> handleItemLongClick(holder, this, video, view));
    }

    private static final void handleItemClick(RecyclerView.ViewHolder holder, FastSearchAdapter this$0, Movie.Video video, View view) {
        // A position of -1 means the holder no longer maps to an item in this adapter, so the
        // click is dropped. Otherwise the listener gets the video captured at bind time and the
        // position as of the click.
        int position = holder.getBindingAdapterPosition();
        if (position == -1) return;
        Function2<? super Movie.Video, ? super Integer, Unit> listener = this$0.onItemClickListener;
        if (listener != null) listener.invoke(video, Integer.valueOf(position));
    }

    private static final boolean handleItemLongClick(RecyclerView.ViewHolder holder, FastSearchAdapter this$0, Movie.Video video, View view) {
        // Always returns true, so the long press is consumed even when the row has no position or
        // no listener is set.
        int position = holder.getBindingAdapterPosition();
        if (position == -1) return true;
        Function2<? super Movie.Video, ? super Integer, Unit> listener = this$0.onItemLongClickListener;
        if (listener != null) listener.invoke(video, Integer.valueOf(position));
        return true;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // ===== 缩略图 ViewHolder =====
    public static final class ThumbHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumb;
        private final TextView tvName;
        private final TextView tvSite;
        private final TextView tvNote;

        /**
         * The four views are looked up once. getClass() makes a missing id fail here with
         * NullPointerException rather than on the first bind.
         */
        public ThumbHolder(View itemView) {
            super(itemView);
            View thumbView = itemView.findViewById(R.id.ivThumb);
            thumbView.getClass();
            ivThumb = (ImageView) thumbView;
            View siteView = itemView.findViewById(R.id.tvSite);
            siteView.getClass();
            tvSite = (TextView) siteView;
            View noteView = itemView.findViewById(R.id.tvNote);
            noteView.getClass();
            tvNote = (TextView) noteView;
            View nameView = itemView.findViewById(R.id.tvName);
            nameView.getClass();
            tvName = (TextView) nameView;
        }

        /**
         * A null name or note becomes empty text. The note view is hidden when the note is null or
         * empty, and the site view when the provider is missing or yields null or empty.
         */
        public final void bind(Movie.Video item, Function1<? super String, String> sourceNameProvider) {
            item.getClass();
            TextView tv = tvName;
            String name = item.getName();
            tv.setText(name != null ? name : "");
            
            TextView tvN = tvNote;
            String note = item.getNote();
            tvN.setText(note != null ? note : "");
            tvNote.setVisibility((note != null && note.length() != 0) ? android.view.View.VISIBLE : android.view.View.GONE);
            
            String sourceName = null;
            if (sourceNameProvider != null) {
                sourceName = sourceNameProvider.invoke(item.getSourceKey());
            }
            String display = (sourceName != null) ? sourceName : "";
            tvSite.setText(display);
            tvSite.setVisibility((display.length() != 0) ? android.view.View.VISIBLE : android.view.View.GONE);
            
            Context context = itemView.getContext();
            android.widget.ImageView imageView = ivThumb;
            String pic = item.getPic();
            // The picture string is passed to ImageLoader with the holder's context and fixed
            // remaining arguments.
            ImageLoader.load(context, imageView, pic, 0, 0, null, null, 1912);
        }
    }

    // ===== 轻量文字 ViewHolder =====
    public static final class LiteHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public LiteHolder(View itemView) {
            super(itemView);
            View nameView = itemView.findViewById(R.id.tvName);
            nameView.getClass();
            tvName = (TextView) nameView;
        }

        /**
         * With no source name, only the title is shown. Otherwise the text is the source name, two
         * spaces and the title, and only the source part is tinted with color_FFFFFF_60. Source
         * "Alpha" and title "Movie" give "Alpha  Movie", with the span covering characters 0 to 5.
         */
        public final void bind(Movie.Video item, Function1<? super String, String> sourceNameProvider) {
            item.getClass();
            String name = item.getName();
            if (name == null) name = "";
            String sourceName = null;
            if (sourceNameProvider != null) {
                sourceName = sourceNameProvider.invoke(item.getSourceKey());
            }
            String siteName = (sourceName != null) ? sourceName : "";
            
            if (siteName.length() == 0) {
                tvName.setText(name);
                return;
            }
            
            SpannableString sp = new SpannableString(siteName + "  " + name);
            int color = itemView.getContext().getColor(R.color.color_FFFFFF_60);
            sp.setSpan(new ForegroundColorSpan(color), 0, siteName.length(), 33);
            tvName.setText(sp);
        }
    }
}
