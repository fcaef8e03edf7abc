package unnamed

import android.content.Context
import android.view.Window
import android.widget.TextView
import com.draradex.kotlin.debug.R

/**
 * Shows a video's full description in a scrolling text (@id/describe). The content is set at
 * construction, so the text view can be found before the dialog is shown.
 */
class DescDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    var desc: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.describe)?.text = value ?: ""
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_desc)
        setCanceledOnTouchOutside(true)
    }
}
