/*
 * Shows Movie.Video rows in a RecyclerView. The list lives in an AsyncListDiffer, so setNewData
 * and removeAt submit whole new lists and row updates are worked out from the differences. Display
 * switches (style, title, history mode, delete mode) rebind every row. Each Holder reads those
 * switches back from the adapter during bind. It wires click and long-click callbacks that report
 * the video together with its position at the moment of the click.
 */
package com.draradex.kotlin.feature.home.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.ImageLoader;

public final class HomeHotVodAdapter extends RecyclerView.Adapter<HomeHotVodAdapter.Holder> {
    /**
     * Owns the current list; item count and binding always read from it.
     */
    private final AsyncListDiffer differ;
    private VideoStyle.Style style;
    private String title;
    /**
     * Decides whether a row gets the update badge; only asked in history mode for videos that have
     * both a source key and an id.
     */
    private Function1<? super Movie.Video, Boolean> hasUpdate;
    private Function2<? super Movie.Video, ? super Integer, Unit> onItemClickListener;
    private Function2<? super Movie.Video, ? super Integer, Boolean> onItemLongClickListener;
    private boolean deleteMode;
    private boolean historyMode;

    public HomeHotVodAdapter() {
        // Bit 1 of the mask selects the default, so this ends up with a null style.
        this(null, 1, null);
    }

    /**
     * Default predicate: throws on a null video, otherwise never reports an update.
     */
    private static final boolean _init_$lambda$0(Movie.Video video) {
        video.getClass();
        return false;
    }

    public HomeHotVodAdapter(VideoStyle.Style style) {
        this.style = style;
        this.differ = new AsyncListDiffer(this, VideoDiffCallback.INSTANCE);
        // An empty title hides the title text in every row.
        this.title = "";
        this.hasUpdate = HomeHotVodAdapter::_init_$lambda$0;
    }

    public /* synthetic */ HomeHotVodAdapter(VideoStyle.Style style, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : style);
    }

    public final VideoStyle.Style getStyle() {
        return this.style;
    }

    public final void setStyle(VideoStyle.Style style) {
        this.style = style;
        notifyDataSetChanged();
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        str.getClass();
        this.title = str;
        notifyDataSetChanged();
    }

    public final Function1<Movie.Video, Boolean> getHasUpdate() {
        return (Function1<Movie.Video, Boolean>) this.hasUpdate;
    }

    /**
     * Unlike the other setters this does not rebind rows, so badges already shown keep their old
     * state until each row is bound again.
     */
    public final void setHasUpdate(Function1<? super Movie.Video, Boolean> fn1) {
        fn1.getClass();
        this.hasUpdate = fn1;
    }

    public final List<Movie.Video> getData() {
        List currentList = this.differ.getCurrentList();
        // getClass only serves as a null check that throws NullPointerException; the same idiom
        // appears throughout this file.
        currentList.getClass();
        return currentList;
    }

    public final void setNewData(List<Movie.Video> list) {
        list.getClass();
        // The diff runs off the main thread and rows update once it finishes, so getData can still
        // return the previous list right after this call.
        this.differ.submitList(list);
    }

    public final boolean getHistoryMode() {
        return this.historyMode;
    }

    public final void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
        notifyDataSetChanged();
    }

    public final boolean getDeleteMode() {
        return this.deleteMode;
    }

    public final void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public final Function2<Movie.Video, Integer, Unit> getOnItemClickListener() {
        return (Function2<Movie.Video, Integer, Unit>) this.onItemClickListener;
    }

    public final void setOnItemClickListener(Function2<? super Movie.Video, ? super Integer, Unit> fn2) {
        this.onItemClickListener = fn2;
    }

    public final Function2<Movie.Video, Integer, Boolean> getOnItemLongClickListener() {
        return (Function2<Movie.Video, Integer, Boolean>) this.onItemLongClickListener;
    }

    public final void setOnItemLongClickListener(Function2<? super Movie.Video, ? super Integer, Boolean> fn2) {
        this.onItemLongClickListener = fn2;
    }

    public final void removeAt(int i) {
        List currentList = this.differ.getCurrentList();
        currentList.getClass();
        // Out-of-range positions are ignored: with three items, removeAt(3) does nothing while
        // removeAt(1) submits a two-item list.
        if (i < 0 || i >= currentList.size()) {
            return;
        }
        AsyncListDiffer videoListDiffer = this.differ;
        // The differ's current list is read-only, so the removal happens on a copy that is then
        // submitted.
        ArrayList arrayList = new ArrayList(currentList);
        arrayList.remove(i);
        videoListDiffer.submitList(arrayList);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type is ignored and every row uses the same layout; attaching to the parent is left
        // to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_hot_vod, viewGroup, false);
        return new Holder(Objects.requireNonNull(view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(Holder holder, int i) {
        holder.getClass();
        Object item = this.differ.getCurrentList().get(i);
        item.getClass();
        holder.bind((Movie.Video) item, this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    /**
     * Caches the row's views once and redraws them in bind from a video and the adapter's current
     * settings.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        private final ImageView ivThumb;
        private final TextView tvYear;
        private final TextView tvRate;
        private final TextView tvNotePrefix;
        private final TextView tvNote;
        private final TextView tvName;
        private final TextView tvUpdateBadge;
        private final FrameLayout delFrameLayout;

        private static final void onItemClick$lambda$1(Holder holder, HomeHotVodAdapter homeHotVodAdapter, Movie.Video video, View view) {
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            // RecyclerView reports -1 while the row has no adapter position, such as after it was
            // removed; such clicks are dropped, as are clicks with no listener set.
            if (bindingAdapterPosition != -1) {
                Function2<Movie.Video, Integer, Unit> onItemClickListener = homeHotVodAdapter.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.invoke(video, Integer.valueOf(bindingAdapterPosition));
                }
            }
        }

        private static final boolean onItemLongClick$lambda$2(Holder holder, HomeHotVodAdapter homeHotVodAdapter, Movie.Video video, View view) {
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            if (bindingAdapterPosition == -1) {
                return false;
            }
            Function2<Movie.Video, Integer, Boolean> onItemLongClickListener = homeHotVodAdapter.getOnItemLongClickListener();
            // Returning false when nothing handles the long click leaves the event unconsumed.
            if (onItemLongClickListener == null) {
                return false;
            }
            Object invoke = onItemLongClickListener.invoke(video, Integer.valueOf(bindingAdapterPosition));
            // The listener's result must be non-null; a null Boolean throws here.
            invoke.getClass();
            return ((Boolean) invoke).booleanValue();
        }

        public Holder(View view) {
            super(view);
            view.getClass();
            // Each lookup is null-checked, so a layout missing any of these ids fails when the
            // holder is created, not during bind.
            Object findViewById = view.findViewById(R.id.ivThumb);
            findViewById.getClass();
            this.ivThumb = (ImageView) findViewById;
            Object findViewById2 = view.findViewById(R.id.tvYear);
            findViewById2.getClass();
            this.tvYear = (TextView) findViewById2;
            Object findViewById3 = view.findViewById(R.id.tvRate);
            findViewById3.getClass();
            this.tvRate = (TextView) findViewById3;
            Object findViewById4 = view.findViewById(R.id.tvNotePrefix);
            findViewById4.getClass();
            this.tvNotePrefix = (TextView) findViewById4;
            Object findViewById5 = view.findViewById(R.id.tvNote);
            findViewById5.getClass();
            this.tvNote = (TextView) findViewById5;
            Object findViewById6 = view.findViewById(R.id.tvName);
            findViewById6.getClass();
            this.tvName = (TextView) findViewById6;
            Object findViewById7 = view.findViewById(R.id.tvUpdateBadge);
            findViewById7.getClass();
            this.tvUpdateBadge = (TextView) findViewById7;
            Object findViewById8 = view.findViewById(R.id.delFrameLayout);
            findViewById8.getClass();
            this.delFrameLayout = (FrameLayout) findViewById8;
        }

        public final void bind(Movie.Video video, HomeHotVodAdapter homeHotVodAdapter) {
            video.getClass();
            homeHotVodAdapter.getClass();
            // The year view shows the adapter's title, shared by all rows; it is gone (8) when the
            // title is empty and visible (0) otherwise.
            this.tvYear.setText(homeHotVodAdapter.getTitle());
            this.tvYear.setVisibility(homeHotVodAdapter.getTitle().length() == 0 ? 8 : 0);
            // The rating is always hidden in this list.
            this.tvRate.setVisibility(8);
            this.tvName.setText(video.getName());
            String note = video.getNote();
            // A null or empty note hides both the note and its prefix.
            if (note == null || note.length() == 0) {
                this.tvNote.setVisibility(8);
                this.tvNotePrefix.setVisibility(8);
            } else {
                this.tvNote.setText(video.getNote());
                this.tvNote.setVisibility(0);
                // The note's selected state follows whether the row currently holds focus.
                this.tvNote.setSelected(this.itemView.hasFocus());
                this.tvNotePrefix.setText("\u770b\u5230");
                // The fixed prefix text appears only in history mode.
                this.tvNotePrefix.setVisibility(homeHotVodAdapter.getHistoryMode() ? 0 : 8);
            }
            this.delFrameLayout.setVisibility(homeHotVodAdapter.getDeleteMode() ? 0 : 8);
            String sourceKey;
            String id;
            // The badge is visible only when history mode is on, the source key is non-empty, the
            // id is non-empty and hasUpdate returns true. Evaluation stops at the first failing
            // check, so hasUpdate is never called for videos missing a key or id.
            this.tvUpdateBadge.setVisibility((!homeHotVodAdapter.getHistoryMode() || (sourceKey = video.getSourceKey()) == null || sourceKey.length() == 0 || (id = video.getId()) == null || id.length() == 0 || !((Boolean) homeHotVodAdapter.getHasUpdate().invoke(video)).booleanValue()) ? 8 : 0);
            String pic = video.getPic();
            // Without a picture URL the placeholder drawable is set directly and the loader is
            // skipped.
            if (pic == null || pic.length() == 0) {
                this.ivThumb.setImageResource(R.drawable.img_loading_placeholder);
            } else {
                ImageLoader imageLoader = ImageLoader.INSTANCE;
                Context context = this.itemView.getContext();
                context.getClass();
                imageLoader.loadImage(context, this.ivThumb, video.getPic(), R.drawable.img_loading_placeholder, R.drawable.img_loading_placeholder, null, null, 0);
            }
            // Applied on every bind, even when the style is null.
            VideoStyle.INSTANCE.applyStyleToImage(this.ivThumb, homeHotVodAdapter.getStyle());
            // Listeners are replaced on each bind so they capture this row's current video; the
            // position is read only when the row is clicked.
            this.itemView.setOnClickListener(view -> onItemClick$lambda$1(this, homeHotVodAdapter, video, view));
            this.itemView.setOnLongClickListener(view -> onItemLongClick$lambda$2(this, homeHotVodAdapter, video, view));
        }
    }
}
