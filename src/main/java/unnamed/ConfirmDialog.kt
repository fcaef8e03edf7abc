package unnamed

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.draradex.kotlin.debug.R

/**
 * Asks for a yes or no. Built with texts and a [ConfirmCallback], each answer goes to the
 * callback; built with the context alone, [message], [icon] (a drawable id, -1 for none) and
 * [onPositiveClick] are set after construction. The dialog closes on every answer.
 */
class ConfirmDialog(context: Context) : BaseDialog(context, R.style.CustomDialogStyle) {

    private var callback: ConfirmCallback? = null
    private val messageView: TextView
    private val iconView: ImageView
    private val confirmButton: TextView
    private val cancelButton: TextView

    var message: String? = null
        set(value) {
            field = value
            messageView.text = value ?: ""
        }

    var icon: Int = android.R.drawable.ic_dialog_alert
        set(value) {
            field = value
            applyIcon()
        }

    var onPositiveClick: (() -> Unit)? = null

    constructor(
        context: Context,
        message: String?,
        confirmText: String?,
        cancelText: String?,
        callback: ConfirmCallback?
    ) : this(context) {
        this.message = message
        if (confirmText != null) confirmButton.text = confirmText
        if (cancelText != null) cancelButton.text = cancelText
        this.callback = callback
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The content is set here rather than in onCreate, so the properties can reach their views
        // before the dialog is shown.
        setContentView(R.layout.dialog_confirm)
        setCanceledOnTouchOutside(true)
        messageView = findViewById<TextView>(R.id.tvConfirmMessage)!!
        iconView = findViewById<ImageView>(R.id.ivConfirmIcon)!!
        confirmButton = findViewById<TextView>(R.id.btnConfirmOk)!!
        cancelButton = findViewById<TextView>(R.id.btnConfirmCancel)!!
        applyIcon()
        confirmButton.setOnClickListener {
            // Closed first, so a callback may open the next dialog.
            dismiss()
            onPositiveClick?.invoke()
            callback?.left()
        }
        cancelButton.setOnClickListener {
            dismiss()
            callback?.right()
        }
        // Only the back key and a touch outside cancel; a button closes with dismiss().
        setOnCancelListener { callback?.cancel() }
        setOnShowListener { confirmButton.requestFocus() }
    }

    /** Colours the confirming button's text (e.g. red for a destructive action). */
    internal fun setConfirmColor(color: Int) {
        confirmButton.setTextColor(color)
    }

    private fun applyIcon() {
        if (icon == -1 || icon == 0) {
            iconView.visibility = View.GONE
        } else {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        }
    }
}
