/*
 * Shows the saved URL history for one preference key as a list dialog built for TV focus, where
 * the user can pick an entry or delete one. Construction loads the list from HistoryStore, works
 * out which entry to highlight from the stored preferences, and moves it to the top. onCreate then
 * focuses that entry, so it relies on those field initialisers and init having already run.
 * Picking an entry calls onSelect and closes the dialog. Deleting goes through handleDelete, which
 * blocks the entry in use, may ask for confirmation, and then lets doDelete update the store, the
 * list and the adapter.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager

import com.draradex.kotlin.debug.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.ApiLineRepository
import unnamed.BaseDialog
import unnamed.ConfirmCallback
import unnamed.ConfirmDialog
import unnamed.HistoryStore
import unnamed.PreferenceStore

class ApiHistoryDialog(
    context: Context,
    private val key: String,
    private val title: String,
    private val onSelect: (String) -> Unit
) : BaseDialog(context, R.style.CustomDialogStyleDim) {

    /**
     * The same list object is handed to the adapter. Both init and doDelete change it in place, so
     * the adapter only shows those changes after notifyDataSetChanged.
     */
    private val listData = HistoryStore.load(key)
    private lateinit var adapter: HistoryAdapter
    private val appPreferences = PreferenceStore.get(context)
    /**
     * Runs ApiLineRepository.remove after a delete.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The URL stored in the preferences for this history kind. It is null for any other key, and
     * then handleDelete never blocks a delete.
     */
    private val actualUrl: String? = when (key) {
        "api_history" -> appPreferences.getString("api_url", "")
        "epg_history" -> appPreferences.getString("epg_url", "")
        "live_history" -> appPreferences.getString("live_url", "")
        else -> null
    }

    // For API history, highlight the line group that contains the current API URL, if any.
    private val highlightUrl: String? = run {
        var result: String? = if (key == "api_history") {
            val url = actualUrl.orEmpty()
            if (url.isNotEmpty()) {
                val lineMapJson = appPreferences.getString("api_line_map", "")
                if (lineMapJson.isNotEmpty()) {
                    try {
                        val map: Map<String, List<Pair<String, String>>>? =
                            ApiLineRepository.gson.fromJson(lineMapJson, ApiLineRepository.type)
                        if (map != null) {
                            map.entries.firstOrNull { (_, entries) ->
                                entries.any { it.second == url }
                            }?.key
                        } else null
                    } catch (_: Throwable) {
                        null
                    }
                } else null
            } else null
        } else {
            actualUrl
        }
        // When no group matches or the URL is blank, the raw current URL is highlighted instead.
        if (result == null) result = actualUrl
        result
    }

    init {
        // Move the highlighted entry to the top of the list.
        if (highlightUrl != null) {
            // For example, [u1, u2, cur] gives idx 2 and becomes [cur, u1, u2]. An idx of 0 is
            // already in place, and -1 means the entry is not in the history, so the order is
            // unchanged.
            val idx = listData.indexOf(highlightUrl)
            if (idx > 0) {
                listData.removeAt(idx)
                listData.add(0, highlightUrl)
            }
        }
        // Android requires window features to be requested before content is set, so this has to
        // run ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_api_history)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.title)?.let { it.text = title }

        val rv = findViewById<TvRecyclerView>(R.id.list)
        rv.layoutManager = V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false)

        // Choosing a row runs the caller's callback first and then closes the dialog.
        adapter = HistoryAdapter(
            data = listData,
            current = highlightUrl,
            onSelect = {
                onSelect.invoke(it)
                dismiss()
            },
            onDelete = { url -> handleDelete(url) }
        )
        rv.adapter = adapter

        // After the move in init, the highlighted entry is normally at 0. If it is absent, the
        // code falls back to 0 so the list still gets an initial selection.
        if (highlightUrl != null) {
            val idx = listData.indexOf(highlightUrl)
            val initPos = if (idx >= 0) idx else 0
            rv.setSelectedPosition(initPos)
            rv.setSelection(initPos)
        }
    }

    private fun handleDelete(url: String) {
        // The entry in use, whether the raw URL or its line-group key, cannot be deleted.
        val isCurrent = actualUrl != null && (url == actualUrl || url == highlightUrl)
        if (isCurrent) {
            Toast.makeText(context, context.getString(R.string.toast_cannot_delete_current_source), Toast.LENGTH_SHORT).show()
            return
        }
        if (key == "api_history") {
            val lineMapJson = appPreferences.getString("api_line_map", "")
            // Only entries that are keys of the line map, which are group names, need
            // confirmation. A parse error counts as having no group.
            val hasLineGroup = if (lineMapJson.isNotEmpty()) {
                try {
                    val map = ApiLineRepository.gson.fromJson<Map<String, Any>>(lineMapJson, ApiLineRepository.type)
                    map != null && map.containsKey(url)
                } catch (_: Throwable) { false }
            } else false

            if (hasLineGroup) {
                // This dialog closes before the confirmation opens. Every outcome, including
                // cancel, then opens a new ApiHistoryDialog, which reloads the history from
                // HistoryStore.
                dismiss()
                ConfirmDialog(
                    context,
                    context.getString(R.string.confirm_delete_api_line),
                    context.getString(R.string.dialog_confirm),
                    context.getString(R.string.dialog_cancel),
                    object : ConfirmCallback {
                        override fun cancel() {
                            showAgain()
                        }
                        override fun left() {
                            doDelete(url)
                            showAgain()
                        }
                        override fun right() {
                            showAgain()
                        }
                    }
                ).show()
                return
            }
        }
        doDelete(url)
    }

    private fun doDelete(url: String) {
        // An empty URL skips the store write but is still removed from the visible list.
        if (url.isNotEmpty()) {
            val history = HistoryStore.load(key)
            history.remove(url)
            HistoryStore.save(key, history)
        }
        listData.remove(url)
        if (key == "api_history") {
            // The line-group cleanup is launched without waiting for it, so the list refresh below
            // does not depend on it finishing.
            scope.launch { ApiLineRepository.remove(appPreferences, url) }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * This builds a new instance rather than reshowing this one, so the list and highlight are
     * worked out again from the current stored state.
     */
    private fun showAgain() {
        ApiHistoryDialog(context, key, title, onSelect).show()
    }

    class HistoryAdapter(
        private val data: ArrayList<String>,
        private val current: String?,
        private val onSelect: (String) -> Unit,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<HistoryAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_api_history, parent, false)
            return Holder(v)
        }

        override fun getItemCount(): Int = data.size

        /**
         * Each row is compared with the highlighted value. A match is drawn in the theme colour
         * and bold; any other row is drawn white and plain.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val url = data[position]
            holder.tvName.text = url
            val isCurrent = url == current
            holder.tvName.isActivated = isCurrent
            applySelectState(holder.tvName, isCurrent)
            holder.tvName.setOnClickListener { onSelect.invoke(url) }
            // When a row loses focus, the highlighted row stays styled because the state is
            // hasFocus or isCurrent.
            holder.tvName.setOnFocusChangeListener { v, hasFocus ->
                v.isActivated = hasFocus || isCurrent
                applySelectState(v as TextView, hasFocus || isCurrent)
            }
            holder.tvDel.setOnClickListener { onDelete.invoke(url) }
        }

        private fun applySelectState(tv: TextView, active: Boolean) {
            if (active) { tv.setTextColor(themeColor(tv)); tv.typeface = Typeface.DEFAULT_BOLD }
            else { tv.setTextColor(Color.WHITE); tv.typeface = Typeface.DEFAULT }
        }
        /**
         * Reads the color_theme attribute from the view's theme, with white as the default. The
         * TypedArray is recycled straight after reading.
         */
        private fun themeColor(v: View): Int {
            val ta = v.context.theme.obtainStyledAttributes(intArrayOf(R.attr.color_theme))
            val c = ta.getColor(0, Color.WHITE); ta.recycle(); return c
        }

        class Holder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvDel: ImageView = view.findViewById(R.id.tvDel)
        }
    }

    /** The row callbacks as ApiHistoryCallback runs them: mode 0 picks an entry, others delete it. */
    companion object {
        /**
         * Does the same as the adapter's select path: calls onSelect and then dismisses. It
         * returns Unit typed as Any.
         */
        @JvmStatic
        fun selectEntry(dialog: ApiHistoryDialog, entry: String): Any {
            dialog.onSelect.invoke(entry)
            dialog.dismiss()
            return Unit
        }

        /**
         * Goes through handleDelete, so the current-entry guard and the confirmation flow still
         * apply.
         */
        @JvmStatic
        fun deleteEntry(dialog: ApiHistoryDialog, entry: String): Any {
            dialog.handleDelete(entry)
            return Unit
        }
    }
}
