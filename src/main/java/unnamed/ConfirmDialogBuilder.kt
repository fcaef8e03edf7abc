package unnamed

import android.content.Context

/**
 * Builds and shows a ConfirmDialog: [message], the confirming button's text [color] (null keeps
 * the layout's colour) and [listener], run when the user confirms.
 */
class ConfirmDialogBuilder(private val context: Context) {
    var message: String? = null
    var color: Int? = null
    var listener: (() -> Unit)? = null

    fun show(): ConfirmDialog {
        val dialog = ConfirmDialog(context)
        dialog.message = message
        dialog.onPositiveClick = listener
        color?.let { dialog.setConfirmColor(it) }
        dialog.show()
        return dialog
    }
}
