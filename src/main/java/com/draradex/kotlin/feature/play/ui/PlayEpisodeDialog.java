/*
 * Lets the user pick a source flag and an episode from a VodInfo, then reports the choice.
 * onCreate builds a horizontal flag list and a six-column episode grid. Choosing a flag runs
 * switchFlag, which rebuilds displaySeries and indexMapping for that flag and moves the flag
 * highlight. indexMapping ties each grid position to the episode's position in the flag's source
 * list, so a reversed grid still reports source indices. Listeners can be set any time before a
 * click, but the theme color should be set before onCreate.
 */
package com.draradex.kotlin.feature.play.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseDialog;
import unnamed.DialogClickListener;
import unnamed.DialogFunctionListener;

// ── 选集弹窗 ──────────────────────────────────────────────────────────────────
public final class PlayEpisodeDialog extends BaseDialog {
    private static final PlayEpisodeDialog.Companion Companion = new PlayEpisodeDialog.Companion(null);
    /**
     * Same value as the span count that onCreate passes to the grid layout manager; the grid uses
     * its own literal, so editing this constant alone does not change the layout.
     */
    @Deprecated
    public static final int GRID_SPAN_COUNT = 6;

    private final VodInfo vodInfo;
    /**
     * Flag of the episode now playing, possibly null; together with currentEpisodeIndex it decides
     * the starting highlight, but only while displayFlag equals it.
     */
    private final String currentFlag;
    private final int currentEpisodeIndex;
    /**
     * Color for the title and highlighted rows; it stays -1, the same value unselected rows use,
     * unless setThemeColor is called, so by default nothing stands out.
     */
    private int themeColor;
    /**
     * Flag whose episodes the grid shows; starts as currentFlag, or empty when that is null, and
     * an empty value makes onCreate fall back to the first flag.
     */
    private String displayFlag;
    /**
     * Episodes in display order; rebuilt by refreshSeriesList, reversed in place by handleReverse,
     * and always the same length as indexMapping.
     */
    private final java.util.ArrayList<VodInfo.VodSeries> displaySeries;
    /**
     * Highlighted grid position, counted in display order, not source order.
     */
    private int selectedEpisodeIndex;
    /**
     * Grid position to source-list index; identity after a rebuild, and after one reverse of five
     * episodes it reads 4,3,2,1,0.
     */
    private final java.util.ArrayList<Integer> indexMapping;
    /**
     * Both adapters are created in onCreate; any method here that reads them before then throws an
     * uninitialized-property exception.
     */
    private PlayEpisodeDialog.FlagAdapter flagAdapter;
    private PlayEpisodeDialog.SeriesAdapter seriesAdapter;
    /**
     * Receives the display flag and the source-list index of the chosen episode.
     */
    private Function2<? super String, ? super Integer, Unit> episodeSelectedListener;
    private Function0<Unit> reverseListener;

    public PlayEpisodeDialog(Context context, VodInfo vodInfo, String currentFlag, int currentEpisodeIndex) {
        super(Objects.requireNonNull(context), R.style.CustomDialogStyle);

        this.vodInfo = (VodInfo) Objects.requireNonNull(vodInfo);
        this.currentFlag = currentFlag;
        this.currentEpisodeIndex = currentEpisodeIndex;
        this.themeColor = -1;
        this.displayFlag = currentFlag != null ? currentFlag : "";
        this.displaySeries = new java.util.ArrayList();
        this.selectedEpisodeIndex = currentEpisodeIndex;
        this.indexMapping = new java.util.ArrayList();
    }

    /**
     * Takes a grid position, ignores out-of-range ones, translates it through indexMapping, moves
     * the highlight, reports flag and source index, then closes the dialog. Example: after
     * reversing five episodes, position 1 reports index 3.
     */
    private final void handleEpisodeClick(int filteredIndex) {
        if (filteredIndex >= 0 && filteredIndex < this.indexMapping.size()) {
            int originalIndex = ((Number) this.indexMapping.get(filteredIndex)).intValue();
            this.selectedEpisodeIndex = filteredIndex;
            SeriesAdapter seriesAdapter = this.seriesAdapter;
            if (seriesAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");

            }

            seriesAdapter.setSelected(filteredIndex);
            Function2 listener = this.episodeSelectedListener;
            if (listener != null) {
                listener.invoke(this.displayFlag, originalIndex);
            }

            this.dismiss();
        }
    }

    /**
     * Flips the grid order; a second call restores it. Both lists are reversed together so every
     * position keeps its own source index.
     */
    private final void handleReverse() {
        Collections.reverse(this.displaySeries);
        Collections.reverse(this.indexMapping);
        // The playing episode is only looked for while its flag is shown; otherwise the highlight
        // goes to position 0, which after reversing is the last source episode.
        int currentEpisodeOriginalIndex = Intrinsics.areEqual(this.displayFlag, this.currentFlag) ? this.currentEpisodeIndex : -1;
        int reversedIndex = 0;
        if (currentEpisodeOriginalIndex >= 0) {
            // Example: five episodes, playing index 1; after reversing, indexMapping is 4,3,2,1,0,
            // so indexOf gives 3 and that row is highlighted.
            int position = this.indexMapping.indexOf(currentEpisodeOriginalIndex);
            if (position >= 0) {
                reversedIndex = position;
            }
        }

        this.selectedEpisodeIndex = reversedIndex;
        SeriesAdapter seriesAdapter = this.seriesAdapter;
        if (seriesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");

        }

        // A full setData is needed because every row moved, not just the highlight.
        seriesAdapter.setData(this.displaySeries, reversedIndex, this.themeColor);
        Function0 listener = this.reverseListener;
        if (listener != null) {
            listener.invoke();
        }

    }

    /**
     * Rebuilds the grid for displayFlag in source order, so an earlier reversal is dropped, and
     * picks the starting highlight. A missing series map or an unknown flag yields an empty grid.
     */
    private final void refreshSeriesList() {
        this.displaySeries.clear();
        this.indexMapping.clear();
        List source = null;
        LinkedHashMap seriesMap;
        if ((seriesMap = this.vodInfo.getSeriesMap()) != null) {
            source = (List) seriesMap.get(this.displayFlag);
        }

        if (source == null) {
            source = EmptyList.INSTANCE;
        }

        // Fills indexMapping with 0,1,2,… one entry per episode, so the mapping starts as
        // identity.
        int index = 0;
        for (Object item : source) {
            int i = index++;

            VodInfo.VodSeries episode = (VodInfo.VodSeries) item;
            this.displaySeries.add(episode);
            this.indexMapping.add(i);
        }

        // Preselects the playing episode only under its own flag; any other flag starts at
        // position 0.
        if (Intrinsics.areEqual(this.displayFlag, this.currentFlag)) {
            selectedEpisodeIndex = currentEpisodeIndex;
        } else {
            selectedEpisodeIndex = 0;
        }
        // An index past the end falls back to 0; for example 12 episodes with a current index of
        // 15 highlight the first row.
        if (selectedEpisodeIndex >= this.displaySeries.size()) {
            selectedEpisodeIndex = 0;
        }

        SeriesAdapter seriesAdapter = this.seriesAdapter;
        if (seriesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");

        }

        seriesAdapter.setData(this.displaySeries, selectedEpisodeIndex, this.themeColor);
        // Position 0 is already at the top, so a scroll is only needed beyond it; the grid is
        // found by id, so this requires setContentView to have run.
        if (selectedEpisodeIndex > 0) {
            ((TvRecyclerView) this.findViewById(R.id.rvSeries)).scrollToPosition(selectedEpisodeIndex);
        }

    }

    /**
     * Changes the shown flag, rebuilds the grid from it, then moves the flag highlight, which is
     * matched by name.
     */
    private final void switchFlag(String flag) {
        this.displayFlag = flag;
        this.refreshSeriesList();
        FlagAdapter flagAdapter = this.flagAdapter;
        if (flagAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagAdapter");

        }

        flagAdapter.setSelected(flag);
    }

    /**
     * Both adapters are created and attached before the final branch, because refreshSeriesList
     * and switchFlag read seriesAdapter and flagAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_play_episode);
        TextView view = (TextView) this.findViewById(R.id.tvTitle);
        String title = this.vodInfo.getName();
        // A VodInfo with no name gets a fixed fallback title.
        if (title == null) {
            title = "选集";
        }

        view.setText(title);
        view.setTextColor(this.themeColor);
        this.findViewById(R.id.btnClose).setOnClickListener((View.OnClickListener) (new DialogClickListener(this, 0)));
        this.findViewById(R.id.btnReverse).setOnClickListener((View.OnClickListener) (new DialogClickListener(this, 1)));
        FlagAdapter adapter = new FlagAdapter();
        Function1<? super String, Unit> onFlagSelected = (Function1)(new DialogFunctionListener(this, 0));

        List seriesFlags = this.vodInfo.getSeriesFlags();
        // A null flag list is treated as empty.
        if (seriesFlags == null) {
            seriesFlags = EmptyList.INSTANCE;
        }
        adapter.setData(seriesFlags, this.displayFlag);
        adapter.setOnFlagClick(onFlagSelected);
        this.flagAdapter = adapter;
        TvRecyclerView rvFlag = (TvRecyclerView) this.findViewById(R.id.rvFlag);
        // Orientation 0 without reverse layout puts all flags in one horizontal row.
        rvFlag.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(rvFlag.getContext(), 0, false)));
        FlagAdapter flagAdapter = this.flagAdapter;
        if (flagAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flagAdapter");

        }

        rvFlag.setAdapter((RecyclerView.Adapter)flagAdapter);
        SeriesAdapter episodeAdapter = new SeriesAdapter();
        episodeAdapter.setOnEpisodeClick((Function1)(new DialogFunctionListener(this, 1)));
        this.seriesAdapter = episodeAdapter;
        TvRecyclerView rvSeries = (TvRecyclerView) this.findViewById(R.id.rvSeries);
        rvSeries.setLayoutManager((RecyclerView.LayoutManager)(new V7GridLayoutManager((Context)rvSeries.getContext(), 6)));
        SeriesAdapter seriesAdapter = this.seriesAdapter;
        if (seriesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");

        }

        rvSeries.setAdapter((RecyclerView.Adapter)seriesAdapter);
        // Empty displayFlag means no current flag was given, so the first flag is chosen; with no
        // flags, or a first flag without a name, nothing is loaded and the grid stays empty.
        if (this.displayFlag.length() == 0) {
            ArrayList<VodInfo.VodSeriesFlag> flags = this.vodInfo.getSeriesFlags();
            if (flags != null) {
                VodInfo.VodSeriesFlag firstFlag = (VodInfo.VodSeriesFlag) CollectionsKt.firstOrNull(flags);
                if (firstFlag != null) {
                    String flagName = firstFlag.getName();
                    if (flagName != null) {
                        this.switchFlag(flagName);
                    }
                }
            }
        } else {
            this.refreshSeriesList();
        }

    }

    /**
     * Chained setter; the listener runs before the dialog dismisses itself.
     */
    public final PlayEpisodeDialog onEpisodeSelected(Function2<? super String, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.episodeSelectedListener = (Function2)listener;
        return this;
    }

    /**
     * Chained setter; the listener runs after the grid has been redrawn in its new order.
     */
    public final PlayEpisodeDialog onReverse(Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.reverseListener = (Function0)listener;
        return this;
    }

    /**
     * The title reads the color only in onCreate, the episode grid on its next setData and flag
     * rows on their next bind, so setting it before showing keeps all three consistent.
     */
    public final PlayEpisodeDialog setThemeColor(int color) {
        this.themeColor = color;
        return this;
    }

    /**
     * Reads the holder's position at click time; RecyclerView reports a negative position for an
     * unbound holder, and the range check drops that as well as positions left stale after the
     * list shrank.
     */
    public static final void onEpisodeItemClick(PlayEpisodeDialog.SeriesAdapter.SeriesHolder holder, PlayEpisodeDialog.SeriesAdapter adapter, View v) {
        int pos = holder.getBindingAdapterPosition();
        if (pos >= 0 && pos < adapter.episodes.size()) {

            Function1 listener = (Function1)adapter.getOnEpisodeClick();
            if (listener != null) {
                listener.invoke(pos);
            }
        }

    }

    /**
     * Same range check; a flag without a name is never reported, so it can be shown but not
     * selected.
     */
    public static final void onFlagItemClick(PlayEpisodeDialog.FlagAdapter.FlagHolder holder, PlayEpisodeDialog.FlagAdapter adapter, View v) {
        int pos = holder.getBindingAdapterPosition();
        if (pos >= 0 && pos < adapter.flags.size()) {
            VodInfo.VodSeriesFlag flag = (VodInfo.VodSeriesFlag) adapter.flags.get(pos);
            String name = flag.getName();
            if (name != null) {
                Function1 listener = (Function1)adapter.getOnFlagClick();
                if (listener != null) {
                    listener.invoke(name);
                }
            }
        }

    }

    /**
     * Static helpers like this take the dialog or adapter as an argument, so code outside an
     * instance can reach the private handlers.
     */
    public static final void onReverseClick(PlayEpisodeDialog dialog, View v) {
        dialog.handleReverse();
    }

    /**
     * Returns Unit so it can serve as the body of a Kotlin function type.
     */
    public static final Unit selectEpisode(PlayEpisodeDialog dialog, int it) {
        dialog.handleEpisodeClick(it);
        return Unit.INSTANCE;
    }

    public static final void onCloseClick(PlayEpisodeDialog dialog, View v) {
        dialog.dismiss();
    }

    public static final Unit selectFlag(PlayEpisodeDialog dialog, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        dialog.switchFlag(it);
        return Unit.INSTANCE;
    }

    /**
     * Flag row adapter; the highlight is matched by name, so every flag sharing the selected name
     * is highlighted.
     */
    public final class FlagAdapter extends RecyclerView.Adapter {
        private final java.util.ArrayList<VodInfo.VodSeriesFlag> flags = new java.util.ArrayList<>();
        private Function1<? super String, Unit> onFlagClick;
        private String selected = "";

        @Override
        public int getItemCount() {
            return this.flags.size();
        }

        public final Function1<String, Unit> getOnFlagClick() {
            return (Function1) this.onFlagClick;
        }

        public void onBindViewHolder(FlagAdapter.FlagHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            VodInfo.VodSeriesFlag flag = this.flags.get(position);
            // Reads the dialog's current themeColor at every bind, unlike SeriesAdapter, which
            // keeps its own copy.
            holder.bind(flag, Intrinsics.areEqual(this.selected, ((VodInfo.VodSeriesFlag) this.flags.get(position)).getName()), PlayEpisodeDialog.this.themeColor);
        }

        @Override
        public FlagAdapter.FlagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_episode_flag, parent, false);
            return new FlagAdapter.FlagHolder(Objects.requireNonNull(view));
        }

        /**
         * Copies the elements into its own list, so later changes to the caller's list do not
         * appear until setData runs again.
         */
        public final void setData(List<VodInfo.VodSeriesFlag> data, String selected) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(selected, "selected");
            this.flags.clear();
            this.flags.addAll(data);
            this.selected = selected;
            this.notifyDataSetChanged();
        }

        public final void setOnFlagClick(Function1<? super String, Unit> listener) {
            this.onFlagClick = (Function1)listener;
        }

        /**
         * Redraws every row, because the position of the old highlight is not tracked.
         */
        public final void setSelected(String selected) {
            Intrinsics.checkNotNullParameter(selected, "selected");
            this.selected = selected;
            this.notifyDataSetChanged();
        }

        /**
         * The adapter is declared with a raw type, so this override gets a plain ViewHolder and
         * casts it to call the typed overload.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.onBindViewHolder((PlayEpisodeDialog.FlagAdapter.FlagHolder) holder, position);
        }

        public final class FlagHolder extends RecyclerView.ViewHolder {
            private final TextView tvFlag;

            public FlagHolder(View itemView) {
                super(itemView);
                View flagView = itemView.findViewById(R.id.tvFlag);
                Intrinsics.checkNotNullExpressionValue(flagView, "itemView.findViewById(R.id.tvFlag)");
                this.tvFlag = (TextView) flagView;
            }

            public final void bind(VodInfo.VodSeriesFlag flag, boolean isSelected, int themeColor) {
                Intrinsics.checkNotNullParameter(flag, "flag");
                this.tvFlag.setText((CharSequence) flag.getName());
                this.tvFlag.setTextColor(isSelected ? themeColor : -1);
                // A new click listener tied to this holder and adapter is attached on every bind.
                this.itemView.setOnClickListener(new BoundClickListener(this, PlayEpisodeDialog.FlagAdapter.this, 1));
            }
        }
    }

    /**
     * Keeps its own copy of episodes, highlight position and color, all replaced together by
     * setData.
     */
    public final class SeriesAdapter extends RecyclerView.Adapter {
        private final java.util.ArrayList<VodInfo.VodSeries> episodes;
        private Function1<? super Integer, Unit> onEpisodeClick;
        private int selectedIndex;
        private int themeColor;

        public SeriesAdapter() {
            this.episodes = new java.util.ArrayList<>();
            // -1 means no row is highlighted until setData supplies a position.
            this.selectedIndex = -1;
            this.themeColor = -1;
        }

        @Override
        public int getItemCount() {
            return this.episodes.size();
        }

        public final Function1<Integer, Unit> getOnEpisodeClick() {
            return (Function1) this.onEpisodeClick;
        }

        public void onBindViewHolder(SeriesAdapter.SeriesHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            VodInfo.VodSeries episode = this.episodes.get(position);
            holder.bind(episode, position == this.selectedIndex, this.themeColor);
        }

        @Override
        public SeriesAdapter.SeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_episode, parent, false);
            return new SeriesAdapter.SeriesHolder(Objects.requireNonNull(view));
        }

        public final void setData(List<VodInfo.VodSeries> data, int selectedIndex, int themeColor) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.episodes.clear();
            this.episodes.addAll(data);
            this.selectedIndex = selectedIndex;
            this.themeColor = themeColor;
            this.notifyDataSetChanged();
        }

        public final void setOnEpisodeClick(Function1<? super Integer, Unit> listener) {
            this.onEpisodeClick = (Function1)listener;
        }

        /**
         * Redraws only the old and new highlighted rows; negative values skip their notify, so
         * passing -1 clears the highlight by redrawing just the old row.
         */
        public final void setSelected(int index) {
            int old = this.selectedIndex;
            this.selectedIndex = index;
            if (old >= 0) {
                this.notifyItemChanged(old);
            }

            if (index >= 0) {
                this.notifyItemChanged(index);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Same raw-type bridge as in FlagAdapter.
            this.onBindViewHolder((PlayEpisodeDialog.SeriesAdapter.SeriesHolder) holder, position);
        }

        public final class SeriesHolder extends RecyclerView.ViewHolder {
            private final TextView tvEpisode;

            public SeriesHolder(View itemView) {
                super(itemView);
                View episodeView = itemView.findViewById(R.id.tvEpisode);
                Intrinsics.checkNotNullExpressionValue(episodeView, "itemView.findViewById(R.id.tvEpisode)");
                this.tvEpisode = (TextView) episodeView;
            }

            public final void bind(VodInfo.VodSeries episode, boolean isSelected, int themeColor) {
                Intrinsics.checkNotNullParameter(episode, "episode");
                this.tvEpisode.setText((CharSequence) episode.getName());
                this.tvEpisode.setTextColor(isSelected ? themeColor : -1);
                this.itemView.setOnClickListener(new BoundClickListener(this, SeriesAdapter.this, 2));
            }
        }
    }

    /**
     * Holds no state; the marker constructor is the one the static field calls with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
