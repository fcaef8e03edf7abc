package unnamed

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Set-up shared by the home lists that the D-pad walks through.
 */
object RecyclerViewHelper {
    /**
     * Items keep their views while the data changes (no change animation), so the focused poster
     * is not replaced by a fading copy and focus stays where it was.
     */
    @JvmStatic
    fun configure(grid: RecyclerView) {
        grid.itemAnimator = null
        grid.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * The menu key pressed on any item of the list calls [onRefresh]. Key events go to the focused
     * item, so the key listener is set on each item view as it is attached.
     */
    @JvmStatic
    fun setRefreshListener(grid: RecyclerView, onRefresh: () -> Unit) {
        val keyListener = View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_UP) {
                onRefresh()
                true
            } else {
                keyCode == KeyEvent.KEYCODE_MENU
            }
        }
        grid.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnKeyListener(keyListener)
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnKeyListener(null)
            }
        })
    }
}

/** The same set-up as [RecyclerViewHelper.configure]. */
fun setupTvRecyclerView(list: RecyclerView) {
    RecyclerViewHelper.configure(list)
}
