/*
 * Shows Movie.Video items in a RecyclerView as grid cells or list rows. An AsyncListDiffer owns
 * the data: setNewData, addData and clear each submit a whole list, and getItemCount and
 * onBindViewHolder read whatever list it currently holds. The grid or list layout is fixed when
 * the adapter is constructed. The two click callbacks are stored on the adapter and handed to each
 * GridHolder on every bind, and the holder looks up the item's position only when a click happens.
 */
package com.draradex.kotlin.feature.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.debug.R;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import unnamed.ImageLoader;

/**
 * 视频网格 Adapter - 使用 DiffUtil
 */
public final class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {

    private final AsyncListDiffer<Movie.Video> differ;
    /**
     * Null until set; GridHolder checks for null before invoking either callback.
     */
    private Function2<? super Movie.Video, ? super Integer, Unit> onItemClickListener;
    private Function2<? super Movie.Video, ? super Integer, Boolean> onItemLongClickListener;
    private final VideoStyle.Style style;
    private final boolean showList;
    /**
     * Fixed at construction; for example, showList false with a style whose type is "list" still
     * yields true.
     */
    private final boolean useList;

    public GridAdapter() {
        this(false, null);
    }

    public GridAdapter(boolean showList, VideoStyle.Style style) {
        this.showList = showList;
        this.style = style;
        this.differ = new AsyncListDiffer<>(this, VideoDiffCallback.INSTANCE);
        // A null style with showList false gives false, so the no-argument constructor produces a
        // grid.
        this.useList = showList || ("list".equals(style != null ? style.getType() : null));
    }

    // ViewHolder
    public static final class GridHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById returns null for ids absent from the inflated layout, so bind checks each
         * view before using it.
         */
        private final ImageView ivThumb;
        private final TextView tvYear;
        private final TextView tvArea;
        private final TextView tvLang;
        private final TextView tvNote;
        private final TextView tvName;

        public GridHolder(@NonNull View view) {
            super(view);
            this.ivThumb = view.findViewById(R.id.ivThumb);
            this.tvYear = view.findViewById(R.id.tvYear);
            this.tvArea = view.findViewById(R.id.tvArea);
            this.tvLang = view.findViewById(R.id.tvLang);
            this.tvNote = view.findViewById(R.id.tvNote);
            this.tvName = view.findViewById(R.id.tvName);
        }

        public final void bind(
            Movie.Video video,
            VideoStyle.Style style,
            Function2<? super Movie.Video, ? super Integer, Unit> onItemClick,
            Function2<? super Movie.Video, ? super Integer, Boolean> onItemLongClick
        ) {
            if (tvName != null) {
                tvName.setText(video.getName());
            }

            // All four metadata views must exist, or the whole block is skipped and none of them
            // is touched.
            if (tvYear != null && tvArea != null && tvLang != null && tvNote != null) {
                // A positive year is shown as text, for example 2021 becomes "2021"; zero or
                // negative hides the view.
                if (video.getYear() > 0) {
                    tvYear.setText(String.valueOf(video.getYear()));
                    tvYear.setVisibility(View.VISIBLE);
                } else {
                    tvYear.setVisibility(View.GONE);
                }
                tvArea.setVisibility(View.GONE);
                tvLang.setVisibility(View.GONE);
                // A null note sets empty text; null and empty notes both hide the view.
                tvNote.setText(video.getNote() != null ? video.getNote() : "");
                tvNote.setVisibility((video.getNote() != null && !video.getNote().isEmpty()) ? View.VISIBLE : View.GONE);
            }

            if (ivThumb != null) {
                ImageLoader.INSTANCE.loadImage(itemView.getContext(), ivThumb, video.getPic(), R.drawable.img_loading_placeholder, R.drawable.img_loading_placeholder, null, null, 0);
                // The style is applied after the image load call, and only when a non-null style
                // was passed in.
                if (style != null) {
                    VideoStyle.INSTANCE.applyStyleToImage(ivThumb, style);
                }
            }

            // The listener is replaced on each bind, and the position is read at click time, so an
            // item that has moved reports its current index; NO_POSITION, such as while the item
            // is being removed, is ignored.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClick != null) {
                    onItemClick.invoke(video, position);
                }
            });

            itemView.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemLongClick != null) {
                    // Returns the callback's answer, so the long click counts as handled only when
                    // the callback returns true.
                    return onItemLongClick.invoke(video, position);
                }
                return false;
            });
        }
    }

    @NonNull
    @Override
    public GridAdapter.GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // useList selects item_list; otherwise item_grid is inflated.
        int layoutId = useList ? R.layout.item_list : R.layout.item_grid;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new GridHolder(Objects.requireNonNull(view));
    }

    @Override
    public void onBindViewHolder(@NonNull GridAdapter.GridHolder holder, int position) {
        Movie.Video item = (Movie.Video) differ.getCurrentList().get(position);
        Objects.requireNonNull(item);
        // List rows get a null style, so applyStyleToImage never runs for them.
        holder.bind(item, useList ? null : style, onItemClickListener, onItemLongClickListener);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    // ===== Public API =====

    public final void setNewData(List<Movie.Video> data) {
        // AsyncListDiffer diffs in the background, so getCurrentList may still show the old data
        // right after this call; it ignores a resubmit of the very same List instance.
        differ.submitList(data);
    }

    public final void addData(List<Movie.Video> newData) {
        // An empty batch returns early, skipping a submit; a null list throws here.
        if (newData.isEmpty()) {
            return;
        }
        // plus builds a new list of old items followed by new ones; for example, 20 current and 10
        // new give 30, and the diff reports the 10 as inserts at the end.
        differ.submitList(CollectionsKt.plus(differ.getCurrentList(), newData));
    }

    public final void clear() {
        differ.submitList(CollectionsKt.emptyList());
    }

    public final List<Movie.Video> getData() {
        // Returns the differ's current list, which may not yet reflect a submit still being
        // diffed.
        List<Movie.Video> list = differ.getCurrentList();
        Objects.requireNonNull(list);
        return list;
    }

    public final void setOnItemClickListener(Function2<? super Movie.Video, ? super Integer, Unit> listener) {
        // A null listener throws, so these setters cannot clear a callback once it is set.
        Objects.requireNonNull(listener);
        onItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(Function2<? super Movie.Video, ? super Integer, Boolean> listener) {
        Objects.requireNonNull(listener);
        onItemLongClickListener = listener;
    }
}
