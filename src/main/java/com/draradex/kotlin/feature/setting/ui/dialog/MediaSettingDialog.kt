/*
 * Shows a two-pane settings dialog: the left list holds categories and the right list holds
 * setting rows, each with a label and the current preference value. Focusing or clicking a
 * category goes through switchCategory, which swaps the rows in the content adapter. Clicking a
 * row runs its onClick, which either opens a SelectDialog or flips a flag. It then launches a
 * write to PreferenceStore on a main-thread coroutine and calls refreshContent, so every row
 * re-reads its value lambda. Both adapters are created in onCreate, so switchCategory and
 * refreshContent must not run before it.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.BaseDialog
import unnamed.PreferenceStore
import unnamed.SelectDialog

class MediaSettingDialog(context: Context, private val apiConfig: ApiConfig) :
    BaseDialog(context, R.style.CustomDialogStyle) {

    /**
     * SupervisorJob keeps one failed preference write from cancelling the scope, so later launches
     * still run, and Dispatchers.Main runs them on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val appPreferences = PreferenceStore.getInstance(context)
    /**
     * The order of this list fixes the title positions: index 0 is the general category, which
     * onCreate shows first.
     */
    private val categories: List<String> by lazy {
        createCategories(context)
    }
    /**
     * Built once and reused each time the general category is picked, so the same SettingItem
     * instances come back; their values are read again at every bind.
     */
    private val generalItems: List<SettingItem> by lazy {
        createGeneralItems(context)
    }

    /**
     * A new list is built on each call from contentItems. The stored int indexes [hard, soft], and
     * coerceIn clamps bad values: a stored 5 has lastIndex 1, so it shows soft.
     */
    private fun buildExoItems() = listOf(
        SettingItem(context.getString(R.string.media_decode_mode), value = {
            val s = listOf(context.getString(R.string.media_decode_hard), context.getString(R.string.media_decode_soft))
            s[appPreferences.getInt("exo_renderer_mode", 0).coerceIn(0, s.lastIndex)]
        }, onClick = {
            val s = listOf(context.getString(R.string.media_decode_hard), context.getString(R.string.media_decode_soft))
            showSelect(context.getString(R.string.media_select_decode), s, appPreferences.getInt("exo_renderer_mode", 0)) {
                // The write is launched and not awaited; refreshContent follows at once and
                // rebinds the rows from appPreferences.
                scope.launch { appPreferences.saveValueSuspend("exo_renderer_mode", it) }
                refreshContent()
            }
        })
    )

    /**
     * Both are assigned only in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleAdapter: CategoryAdapter
    private lateinit var contentAdapter: ContentAdapter

    init {
        // Runs in the constructor, before onCreate calls setContentView, because window features
        // must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * The "EXO" literal must match the branch in contentItems, or that category resolves to an
     * empty list.
     */
    private fun createCategories(context: Context) = listOf(
        context.getString(R.string.media_category_general),
        "EXO",
    )

    /**
     * Matches on the display string, so the general label is compared with the same resource
     * string used in createCategories; any other string gives no rows.
     */
    private fun contentItems(category: String): List<SettingItem> = when (category) {
        context.getString(R.string.media_category_general) -> generalItems
        "EXO" -> buildExoItems()
        else -> emptyList()
    }

    /**
     * The parameter context shadows the dialog's own property; the this.context calls read the
     * dialog's context, while the plain context calls use the argument, which onCreate-era code
     * passes as the same dialog context.
     */
    private fun createGeneralItems(context: Context) = listOf(
        SettingItem(this.context.getString(R.string.media_vod_player_preferred), value = {
            val players = listOf(
                this.context.getString(R.string.media_vod_player_config),
                this.context.getString(R.string.live_decoder_system),
                "Exo",
                "MXPlayer",
                "ReexPlayer",
                "Kodi",
            )
            players[appPreferences.getInt("vod_player_preferred", 0).coerceIn(0, players.lastIndex)]
        }, onClick = {
            val players = listOf(
                this.context.getString(R.string.media_vod_player_config),
                this.context.getString(R.string.live_decoder_system),
                "Exo",
                "MXPlayer",
                "ReexPlayer",
                "Kodi",
            )
            showSelect(context.getString(R.string.media_select_player), players, appPreferences.getInt("vod_player_preferred", 0)) {
                scope.launch { appPreferences.saveValueSuspend("vod_player_preferred", it) }
                refreshContent()
            }
        }),
        SettingItem(context.getString(R.string.media_render_mode), value = {
            if (appPreferences.getInt("play_render", 0) == 0) {
                "TextureView"
            } else {
                "SurfaceView"
            }
        }, onClick = {
            showSelect(
                context.getString(R.string.media_select_render),
                listOf("TextureView", "SurfaceView"),
                appPreferences.getInt("play_render", 0)
            ) {
                scope.launch { appPreferences.saveValueSuspend("play_render", it) }
                refreshContent()
            }
        }),
        SettingItem(context.getString(R.string.media_auto_switch_player), value = {
            if (appPreferences.getBoolean("auto_switch_player", false)) {
                context.getString(R.string.state_on)
            } else {
                context.getString(R.string.state_off)
            }
        }, onClick = {
            scope.launch {
                appPreferences.saveValueSuspend(
                    "auto_switch_player",
                    !appPreferences.getBoolean("auto_switch_player", false)
                )
            }
            refreshContent()
        })
    )

    private fun refreshContent() {
        // Rebinds every row, which calls each item's value() again; the adapter's selected index
        // is unchanged.
        contentAdapter.notifyDataSetChanged()
    }

    private fun showSelect(title: String, data: List<String>, check: Int, result: (Int) -> Unit) {
        // Passes an identity label mapper, so the strings are shown as given, and check is the
        // initially checked index. Only the chosen position is forwarded to result.
        SelectDialog(context,title, data, { it }, 1, check, result = { _, position ->
            result(position)
        }).show()
    }

    private fun switchCategory(position: Int) {
        // Focus and click can both report the same position; returning early keeps the content
        // list and its focus from being reset.
        if (position == titleAdapter.selected) return
        // The selector restyles the title rows before the rows are swapped; setItems also resets
        // the content adapter's selected index to 0.
        titleAdapter.selected = position
        contentAdapter.setItems(contentItems(categories[position]))
        findViewById<TvRecyclerView>(R.id.list_media_content)?.setSelectedPosition(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_media_setting)
        setCanceledOnTouchOutside(true)
        // The !! throws if the layout lacks either id.
        val titleList = findViewById<TvRecyclerView>(R.id.list_media_title)!!
        val contentList = findViewById<TvRecyclerView>(R.id.list_media_content)!!
        titleList.layoutManager = V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false)
        contentList.layoutManager = V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false)
        // The initial selection 0 must agree with the content adapter starting on generalItems,
        // since categories[0] is the general category.
        titleAdapter = CategoryAdapter(categories, 0) { switchCategory(it) }
        titleList.adapter = titleAdapter
        contentAdapter = ContentAdapter(generalItems) { it.onClick() }
        contentList.adapter = contentAdapter
        titleList.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(parent: TvRecyclerView, itemView: View?, position: Int) = Unit
            override fun onItemSelected(parent: TvRecyclerView, itemView: View?, position: Int) {
                // 焦点滑过即切换分类，无需点击
                if (itemView?.hasFocus() == true) switchCategory(position)
            }
            override fun onItemClick(parent: TvRecyclerView, itemView: View?, position: Int) {
                switchCategory(position)
                itemView?.requestFocus()
            }
        })
        // This is posted so it runs after the first layout; before that, findViewByPosition
        // returns null and no title row would get focus.
        titleList.post { titleList.layoutManager?.findViewByPosition(0)?.requestFocus() }
    }

    /**
     * This is an inner class so its lambdas can reach the dialog's preferences and context. value
     * is computed at each bind, not stored.
     */
    inner class SettingItem(
        val name: String,
        val value: () -> String,
        val onClick: () -> Unit,
    )

    class ContentAdapter(private var items: List<SettingItem>, private val onClick: (SettingItem) -> Unit) :
        RecyclerView.Adapter<ContentAdapter.Holder>() {
        /**
         * This is set to 0 only here and in setItems. The row at this index stays activated even
         * without focus.
         */
        private var selected = 0
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_setting_content, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.tvTitle.text = item.name
            holder.tvContent.text = item.value()
            holder.root.isActivated = position == selected
            holder.root.setOnClickListener { onClick(item) }
            // On focus loss a row keeps its activated state only if it is the selected one: row 0
            // stays highlighted, while row 2 does not.
            holder.root.setOnFocusChangeListener { v, hasFocus ->
                v.isActivated = hasFocus || position == selected
            }
        }

        class Holder(val root: View) : RecyclerView.ViewHolder(root) {
            val tvTitle = root.findViewById<TextView>(R.id.tv_title)!!
            val tvContent = root.findViewById<TextView>(R.id.tv_content)!!
        }

        /**
         * Replacing the list resets the selection to the first row and rebinds everything, because
         * the old positions no longer apply.
         */
        fun setItems(items: List<SettingItem>) {
            this.items = items
            selected = 0
            notifyDataSetChanged()
        }

        /** The row listeners as DialogClickListener and RowFocusListener run them. */
        companion object {
            @JvmStatic
            @JvmName("onItemClick\$lambda\$1")
            fun onItemClick(adapter: ContentAdapter, item: SettingItem, view: View) {
                // Runs the same callback as the row's click listener set in onBindViewHolder.
                adapter.onClick(item)
            }

            @JvmStatic
            @JvmName("onItemFocus\$lambda\$0")
            fun onItemFocus(position: Int, adapter: ContentAdapter, view: View, hasFocus: Boolean) {
                // Uses the same rule as the focus listener in onBindViewHolder.
                view.isActivated = hasFocus || position == adapter.selected
            }
        }
    }

    /**
     * 分类列表适配器，呈现每项的选中/焦点状态。
     */
    class CategoryAdapter(
        private val items: List<String>,
        selected: Int,
        private val onClick: (Int) -> Unit,
    ) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

        var selected = selected
            set(value) {
                // Equal values skip the rebind; otherwise a full notify lets the old and new rows
                // both restyle.
                if (field == value) return
                field = value; notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.tvName.text = items[position]
            // isFocused defaults to false here, so a bind shows only the selection; focus changes
            // come through the listener below.
            applySelectState(holder.tvName, position)
            holder.tvName.setOnClickListener { onClick(position) }
            holder.tvName.setOnFocusChangeListener { v, hasFocus ->
                applySelectState(v as TextView, position, hasFocus)
            }
        }

        /** 根据选中与焦点状态设置该项的样式。 */
        private fun applySelectState(
            tv: TextView,
            position: Int,
            isFocused: Boolean = false,
        ) {
            // A row is highlighted if it is selected or focused. The background, text color and
            // typeface all follow the same condition.
            val isSelected = position == selected
            // 选中或有焦点时使用高亮样式
            tv.setBackgroundResource(
                if (isSelected || isFocused) R.drawable.button_dialog_main_selected
                else R.drawable.button_dialog_main,
            )
            tv.setTextColor(
                if (isSelected || isFocused) tv.context.themeColor(R.attr.color_theme)
                else 0xFFFFFFFF.toInt(),
            )
            // 选中或有焦点时用粗体，更醒目
            tv.setTypeface(if (isSelected || isFocused) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }

        private fun Context.themeColor(attrId: Int): Int {
            // Resolves the attribute against the view's theme and falls back to opaque white if
            // the theme does not set it. recycle returns the TypedArray after the color is read.
            val ta = theme.obtainStyledAttributes(intArrayOf(attrId))
            val color = ta.getColor(0, 0xFFFFFFFF.toInt())
            ta.recycle()
            return color
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_select, parent, false)
            return Holder(view)
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
        }

        /** The focus listener as RowFocusListener kind 0 runs it. */
        companion object {
            @JvmStatic
            @JvmName("onFocusChanged\$lambda\$0")
            fun onFocusChanged(adapter: CategoryAdapter, position: Int, view: View, hasFocus: Boolean) {
                // The view is cast to TextView, as the bind-time listener does; it throws if some
                // other view is passed.
                adapter.applySelectState(view as TextView, position, hasFocus)
            }
        }
    }

    companion object {
        /** Runs a row's action, as SettingItemTitleMapper does. */
        @JvmStatic
        fun runItemClick(item: SettingItem): Any {
            // Runs the row's action and returns Unit typed as Any.
            item.onClick()
            return Unit
        }
    }
}
