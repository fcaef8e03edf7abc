/*
 * Backs a RecyclerView list of search-result videos, shown in one of two layouts for the whole
 * list: a single-line name or a thumbnail card with site, note and name. The adapter owns the
 * Video list; addData appends with a range insert, while setNewData, clear and setViewType redraw
 * every row. Both holders pass a video's source key to the optional sourceNameProvider to get a
 * display name. onBindViewHolder also sets click and long-click handlers that report the bound
 * video and the row's current position.
 */
package com.draradex.kotlin.feature.search.ui;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie.Video;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ImageLoader;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns the single viewType field for every row, so changing the layout
     * needs a full refresh.
     */
    private final int VIEW_TYPE_LITE = 0;
    private final int VIEW_TYPE_THUMB = 1;

    /**
     * getData returns this same list, so callers who change it must notify the adapter themselves.
     */
    private final ArrayList<Video> data = new ArrayList<>();
    private int viewType = VIEW_TYPE_LITE;

    private Function1<? super String, String> sourceNameProvider;
    private Function2<? super Video, ? super Integer, Unit> onItemClickListener;
    private Function2<? super Video, ? super Integer, Unit> onItemLongClickListener;

    public static final class LiteHolder extends RecyclerView.ViewHolder {
        private final TextView tvName = itemView.findViewById(R.id.tvName);

        public LiteHolder(View itemView) {
            super(itemView);
        }

        public final void bind(Video video, Function1<? super String, String> sourceNameProvider) {
            final String videoName = video.getName() == null ? "" : video.getName();
            String srcName = sourceNameProvider != null ? sourceNameProvider.invoke(video.getSourceKey()) : null;
            srcName = (srcName == null) ? "" : srcName;
            // With source name "SiteA" and video "Movie" the text becomes "SiteA  Movie" with the
            // first 5 characters tinted; with no source name only the video name shows.
            if (srcName.length() == 0) {
                tvName.setText(videoName);
            } else {
                final SpannableString spannableString = new SpannableString(srcName + "  " + videoName);
                // The span ends at srcName.length(), so only the prefix is tinted, not the two
                // spaces or the name.
                spannableString.setSpan(new ForegroundColorSpan(itemView.getContext().getColor(R.color.color_FFFFFF_60)), 0, srcName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(spannableString);
            }
        }

    }

    public static final class ThumbHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumb = itemView.findViewById(R.id.ivThumb);
        private final TextView tvSite = itemView.findViewById(R.id.tvSite);
        private final TextView tvNote = itemView.findViewById(R.id.tvNote);
        private final TextView tvName = itemView.findViewById(R.id.tvName);

        public ThumbHolder(View itemView) {
            super(itemView);
        }

        public final void bind(Video video, Function1<? super String, String> sourceNameProvider) {
            tvName.setText(video.getName() != null ? video.getName() : "");
            tvNote.setText(video.getNote() != null ? video.getNote() : "");
            // A null or empty note hides the view instead of leaving a blank gap.
            tvNote.setVisibility(video.getNote() == null || video.getNote().length() == 0 ? View.GONE : View.VISIBLE);
            String sourceBean = sourceNameProvider != null ? sourceNameProvider.invoke(video.getSourceKey()) : null;
            sourceBean = (sourceBean != null) ? sourceBean : "";
            tvSite.setText(sourceBean);
            // A missing or empty source name hides the site label in the same way.
            tvSite.setVisibility(sourceBean.length() == 0 ? View.GONE : View.VISIBLE);
            // the trailing mask leaves the remaining loader options at their defaults
            ImageLoader.load(itemView.getContext(), ivThumb, video.getPic(), 0, 0, null, null, 1912);
        }
    }

    public final void addData(List<Video> list) {
        // An empty list returns without notifying; a null list throws here.
        if (list.isEmpty()) {
            return;
        }
        // Start is read before addAll: with 10 rows and 5 added, rows 10 to 14 are announced.
        final int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public final void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public final List<Video> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Video video = data.get(position);
        // The holder's class, not the position, picks the bind method.
        if (holder instanceof SearchAdapter.LiteHolder) {
            ((SearchAdapter.LiteHolder) holder).bind(video, sourceNameProvider);
        } else if (holder instanceof SearchAdapter.ThumbHolder) {
            ((SearchAdapter.ThumbHolder) holder).bind(video, sourceNameProvider);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so rows shifted by later inserts report their
            // current index; the video, though, is the one captured at bind time.
            final int pos = holder.getBindingAdapterPosition();
            // NO_POSITION means the row no longer has an adapter position, so the click is
            // ignored.
            if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.invoke(video, pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            final int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && onItemLongClickListener != null) {
                onItemLongClickListener.invoke(video, pos);
            }
            // Returning true consumes the long press even when no listener is set, so no normal
            // click follows it.
            return true;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_THUMB falls back to the lite layout and holder.
        final int layoutId = viewType == VIEW_TYPE_THUMB ? R.layout.item_search : R.layout.item_search_lite;
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return (viewType == VIEW_TYPE_THUMB) ? new SearchAdapter.ThumbHolder(Objects.requireNonNull(itemView)) : new SearchAdapter.LiteHolder(Objects.requireNonNull(itemView));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setNewData(List<Video> list) {
        data.clear();
        // A null list just empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(Function2<? super Video, ? super Integer, Unit> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final void setOnItemLongClickListener(Function2<? super Video, ? super Integer, Unit> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public final void setSourceNameProvider(Function1<? super String, String> sourceNameProvider) {
        this.sourceNameProvider = sourceNameProvider;
    }

    public final void setViewType(int viewType) {
        // Passing the current type skips the full redraw.
        if (viewType == this.viewType) {
            return;
        }
        // Unknown values, such as 5, are stored as VIEW_TYPE_LITE.
        this.viewType = (viewType == VIEW_TYPE_THUMB) ? VIEW_TYPE_THUMB : VIEW_TYPE_LITE;
        notifyDataSetChanged();
    }

}
