/*
 * Shows a focusable grid of options and reports the one picked. onCreate sizes the window, fills
 * the grid through OptionAdapter and moves focus to the marked option. The adapter binds each row
 * from the same items, labelOf, subtitleProvider and selectedIndex. A click goes through pick,
 * which closes the dialog before it calls onSelected.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draradex.kotlin.debug.R
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager

/**
 * A titled list of options laid out in [columns] columns, the option at [selectedIndex] marked
 * and focused. Picking an option closes the dialog and hands the item and its index to
 * [onSelected]. [width] is the dialog's width in dp (0: 180 + 200 per column); [subtitleProvider]
 * may give an item a second, smaller line.
 */
class SelectDialog<T>(
    context: Context,
    private val title: String,
    private val items: List<T>,
    private val labelOf: (T) -> String,
    private val columns: Int = 1,
    private val selectedIndex: Int = 0,
    private val width: Int = 0,
    private val subtitleProvider: ((T) -> String?)? = null,
    private val onSelected: (T, Int) -> Unit
) : BaseDialog(context, R.style.CustomDialogStyle) {

    /** One column or more, the marked option, and the listener named [result]. */
    constructor(
        context: Context,
        title: String,
        items: List<T>,
        labelOf: (T) -> String,
        columns: Int,
        selectedIndex: Int,
        result: (T, Int) -> Unit
    ) : this(context, title, items, labelOf, columns, selectedIndex, onSelected = result)

    /**
     * Android accepts a window feature only before content is set, so the title bar is dropped
     * here, before onCreate calls setContentView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select)
        setCanceledOnTouchOutside(true)
        // Zero or negative columns fall back to one; with columns 2 and width 0 the window is 180
        // + 200 × 2 = 580 dp wide.
        val spans = columns.coerceAtLeast(1)
        val widthDp = if (width > 0) width else 180 + 200 * spans
        // setLayout takes pixels, so the dp width goes through dp; the height follows the content.
        window?.setLayout(dp(widthDp), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvSelectTitle)!!.text = title
        val grid = findViewById<TvRecyclerView>(R.id.mSelectGrid)!!
        grid.layoutManager = V7GridLayoutManager(context, spans)
        grid.itemAnimator = null
        grid.adapter = OptionAdapter()
        // Clamps the marked position into the list: with 5 items an index of 9 focuses item 4; an
        // empty list gives 0, and focus is then left alone.
        val marked = selectedIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        if (items.isNotEmpty()) {
            grid.setSelectedPosition(marked)
            grid.setSelection(marked)
        }
    }

    private fun pick(position: Int) {
        // A click on a row whose position is no longer known (NO_POSITION, -1) or is out of range
        // is ignored.
        if (position < 0 || position >= items.size) return
        dismiss()
        onSelected(items[position], position)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    private fun themeColor(): Int {
        val typedValue = TypedValue()
        // Uses the theme's color_theme only when it resolves to a plain colour value; a missing
        // attribute or any other type gives white.
        return if (context.theme.resolveAttribute(R.attr.color_theme, typedValue, true) &&
            typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) typedValue.data else Color.WHITE
    }

    private inner class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.tvOptionName)!!
        val sub: TextView = view.findViewById<TextView>(R.id.tvOptionSub)!!
    }

    private inner class OptionAdapter : RecyclerView.Adapter<OptionHolder>() {
        private val markColor = themeColor()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_select_option, parent, false)
            val holder = OptionHolder(view)
            // The position is read from the holder at click time, so it is right even after the
            // view is recycled for another row.
            view.setOnClickListener { pick(holder.bindingAdapterPosition) }
            view.setOnFocusChangeListener { v, hasFocus ->
                v.setBackgroundResource(if (hasFocus) R.drawable.shape_option_focus_ui_shell else 0)
                holder.name.isSelected = hasFocus
            }
            return holder
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            val item = items[position]
            holder.name.text = labelOf(item)
            // Both colours are set on every bind because a recycled view keeps the colour of its
            // last row.
            holder.name.setTextColor(if (position == selectedIndex) markColor else Color.WHITE)
            val subtitle = subtitleProvider?.invoke(item)
            holder.sub.text = subtitle ?: ""
            // A null or empty subtitle hides the second line, so rows without one take no extra
            // height.
            holder.sub.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun getItemCount(): Int = items.size
    }
}
