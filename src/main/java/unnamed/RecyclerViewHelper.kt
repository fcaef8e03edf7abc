package unnamed

import android.view.ViewGroup
import com.owen.tvrecyclerview.widget.TvRecyclerView

/**
 * Sets a list up for the D-pad: no item animations (a change animation takes focus away from the
 * item being animated), focus goes to the items rather than the list, and a focused item that is
 * scaled up is not clipped by the list's bounds or padding.
 */
object RecyclerViewHelper {
    @JvmStatic
    fun configure(list: TvRecyclerView) {
        list.itemAnimator = null
        list.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        list.clipChildren = false
        list.clipToPadding = false
    }
}

/** The same set-up as [RecyclerViewHelper.configure]. */
fun setupTvRecyclerView(list: TvRecyclerView) {
    RecyclerViewHelper.configure(list)
}
