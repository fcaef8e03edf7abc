/*
 * Edits the filterSelect map of a category's SortData in place. setData builds one row per filter,
 * each row a horizontal list of that filter's labels. A click on a label stores or removes that
 * label's value under the filter's key. Highlighting is recomputed from filterSelect both when an
 * item view attaches and after a click. The changed flag gathers edits until the dialog is
 * dismissed, and then onFilterChanged runs once.
 */
package com.draradex.kotlin.feature.home.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.RecyclerView
import com.draradex.kotlin.core.common.bean.MovieSort
import com.draradex.kotlin.debug.R
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager

/**
 * Filters of one category: one row per filter (its name, then its values). A click chooses a
 * value, a click on the chosen one clears it; the choice goes into the category's filterSelect.
 * When the dialog closes after a change, the grid is told to load again.
 */
class GridFilterDialog(context: Context) : AppCompatDialog(context) {

    private var sortData: MovieSort.SortData? = null
    private var onFilterChanged: (() -> Unit)? = null
    private var changed = false
    private val selectedColor = GridFilterDialogKt.themeColor(context)

    init {
        // The content is set in the constructor, so setData can find filterRoot before the dialog
        // is shown.
        setContentView(R.layout.dialog_grid_filter)
        setOnDismissListener {
            if (changed) {
                // Reset before the callback, so a later dismissal without new clicks does not
                // trigger another load.
                changed = false
                onFilterChanged?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the layout's own background is drawn, not the window's default one.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setOnFilterChanged(listener: () -> Unit) {
        onFilterChanged = listener
    }

    fun setData(data: MovieSort.SortData) {
        sortData = data
        val root = findViewById<LinearLayout>(R.id.filterRoot) ?: return
        // Rows from an earlier call are removed, so calling setData again replaces them.
        root.removeAllViews()
        for (filter in data.filters) {
            root.addView(buildRow(root, data, filter))
        }
    }

    private fun buildRow(root: LinearLayout, data: MovieSort.SortData, filter: MovieSort.SortFilter): View {
        val row = LayoutInflater.from(context).inflate(R.layout.item_grid_filter, root, false)
        row.findViewById<TextView>(R.id.filterName)!!.text = filter.name
        val list = row.findViewById<TvRecyclerView>(R.id.filterValues)!!
        // Labels are the map's keys in its iteration order; an adapter position is an index into
        // this list.
        val labels = ArrayList(filter.values.keys)
        val adapter = GridFilterKVAdapter()
        list.layoutManager = V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setNewData(labels)
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Item views are reused as the list scrolls, so each one is coloured again when it
            // attaches.
            override fun onChildViewAttachedToWindow(view: View) {
                paint(list, view, labels, data, filter)
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        adapter.setOnItemClickListener { _, position ->
            val label = labels.getOrNull(position)
            if (label != null) {
                val value = filter.values[label] ?: ""
                // A click on the chosen value clears it: with A chosen, clicking A removes the
                // key, while clicking B replaces it with B. A label with no value stores an empty
                // string.
                if (data.filterSelect[filter.key] == value) {
                    data.filterSelect.remove(filter.key)
                } else {
                    data.filterSelect[filter.key] = value
                }
                changed = true
                // Only the attached children are repainted here; the others are coloured when they
                // attach.
                for (i in 0 until list.childCount) paint(list, list.getChildAt(i), labels, data, filter)
            }
        }
        return row
    }

    /** The chosen value of the filter is drawn in the theme colour, the others in white. */
    private fun paint(list: RecyclerView, item: View, labels: List<String>, data: MovieSort.SortData, filter: MovieSort.SortFilter) {
        val position = list.getChildAdapterPosition(item)
        // An item without an adapter position, or one past the end of the labels, is left as it
        // is.
        val label = labels.getOrNull(position) ?: return
        val chosen = data.filterSelect[filter.key]
        // With nothing chosen, no item is highlighted; otherwise every label whose value equals
        // the choice is highlighted.
        val isChosen = chosen != null && filter.values[label] == chosen
        item.findViewById<TextView>(R.id.filterValue)?.setTextColor(if (isChosen) selectedColor else Color.WHITE)
    }
}
