/*
 * RecyclerView adapter for the list of source site names, with one name optionally marked as
 * selected. Rows are created with click and focus listeners already attached. Those listeners read
 * the adapter's list and callbacks when the event fires, passing the name, plus the position for
 * clicks. The selection is kept as a name string, and setSelectedName changes no views by itself.
 * Rows pick up a new selection on their next bind or through refreshVisibleSelection.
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
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 快速搜索源站点筛选适配器。
 */
public final class FastSearchSiteAdapter extends RecyclerView.Adapter<FastSearchSiteAdapter.SiteHolder> {

    /**
     * Site names in display order. addData keeps it free of duplicates, but setNewData copies its
     * list as given.
     */
    private final ArrayList<String> data = new ArrayList<>();
    private Function1<? super String, Unit> onItemSelectedListener;
    private Function2<? super String, ? super Integer, Unit> onItemClickListener;
    /**
     * An empty string means no selection; see isSelected.
     */
    private String selectedName = "";

    public FastSearchSiteAdapter() {
    }

    public final void setOnItemSelectedListener(Function1<? super String, Unit> listener) {
        listener.getClass();
        this.onItemSelectedListener = listener;
    }

    public final void setOnItemClickListener(Function2<? super String, ? super Integer, Unit> listener) {
        listener.getClass();
        this.onItemClickListener = listener;
    }

    /**
     * Only records the name. Call refreshVisibleSelection afterwards to redraw rows already on
     * screen.
     */
    public final void setSelectedName(String name) {
        name.getClass();
        this.selectedName = name;
    }

    public final void setNewData(List<String> timSources) {
        data.clear();
        data.addAll(timSources);
        notifyDataSetChanged();
    }

    /**
     * A name already present is ignored, so adding the same name twice yields one row. New names
     * always go to the end.
     */
    public final void addData(String siteName) {
        siteName.getClass();
        if (data.contains(siteName)) return;
        data.add(siteName);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Clears both the list and the selection, so the next batch starts with nothing marked.
     */
    public final void reset() {
        data.clear();
        selectedName = "";
        notifyDataSetChanged();
    }

    public final List<String> getData() {
        return data;
    }

    /**
     * Walks only the attached child views and re-evaluates each holder's selected state. Rows
     * scrolled off screen are updated when they are bound again.
     */
    public final void refreshVisibleSelection(RecyclerView recyclerView) {
        recyclerView.getClass();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                if (childViewHolder instanceof SiteHolder) {
                    ((SiteHolder) childViewHolder).updateSelected(childAt);
                }
            }
        }
    }

    /**
     * A row counts as selected only when a non-empty selectedName equals its name exactly. While
     * selectedName is empty nothing matches, not even an empty site name.
     */
    private boolean isSelected(String siteName) {
        boolean selected = false;
        if (selectedName.length() > 0 && Intrinsics.areEqual(selectedName, siteName)) {
            selected = true;
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fast_search_site, viewGroup, false);
        return new SiteHolder(Objects.requireNonNull(view), this);
    }

    @Override
    public void onBindViewHolder(SiteHolder siteHolder, int i) {
        siteHolder.getClass();
        Object obj = data.get(i);
        obj.getClass();
        siteHolder.bind((String) obj);
    }

    public static final class SiteHolder extends RecyclerView.ViewHolder {

        private final TextView tvSearchSite;
        private final FastSearchSiteAdapter adapter;

        /**
         * Listeners are attached once per holder here rather than per bind, so they look up the
         * row's position at the moment they fire.
         */
        public SiteHolder(View view, FastSearchSiteAdapter adapter) {
            super(view);
            this.adapter = adapter;
            View siteView = view.findViewById(R.id.tvSearchSite);
            siteView.getClass();
            this.tvSearchSite = (TextView) siteView;

            view.setOnFocusChangeListener((v, hasFocus) -> handleFocusChange(this, v, hasFocus));

            view.setOnClickListener(v -> handleItemClick(this, v));
        }

        private static final void handleItemClick(SiteHolder holder, View it) {
            // The position must be valid and inside the current list, which guards against the
            // list having shrunk since the row was laid out.
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            if (bindingAdapterPosition != -1 && bindingAdapterPosition < holder.adapter.data.size()) {
                Function2<? super String, ? super Integer, Unit> function2 = holder.adapter.onItemClickListener;
                if (function2 != null) {
                    Object obj = holder.adapter.data.get(bindingAdapterPosition);
                    obj.getClass();
                    function2.invoke((String) obj, Integer.valueOf(bindingAdapterPosition));
                }
            }
        }

        private static final void handleFocusChange(SiteHolder holder, View it, boolean hasFocus) {
            // Gaining focus counts as selection: the focused row's name goes to
            // onItemSelectedListener. Losing focus does nothing.
            if (hasFocus) {
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                if (bindingAdapterPosition == -1 || bindingAdapterPosition >= holder.adapter.data.size()) {
                    return;
                }
                Function1<? super String, Unit> function1 = holder.adapter.onItemSelectedListener;
                if (function1 != null) {
                    Object obj = holder.adapter.data.get(bindingAdapterPosition);
                    obj.getClass();
                    function1.invoke((String) obj);
                }
            }
        }

        public final void bind(String siteName) {
            siteName.getClass();
            tvSearchSite.setText(siteName);
            View view = itemView;
            view.getClass();
            updateSelected(view);
        }

        public final void updateSelected(View view) {
            view.getClass();
            // Selection is judged from the text shown in the row rather than from the list, so it
            // follows whatever bind last set.
            view.setSelected(adapter.isSelected(tvSearchSite.getText().toString()));
        }
    }
}
