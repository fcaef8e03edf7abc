/*
 * Shows a settings dialog with two rows: a cast on/off switch and the cast device name, both read
 * from and written to PreferenceStore. Tapping the switch row flips the stored "cast_enable" flag,
 * starts or stops the cast server through CastBridge, redraws both labels and then calls the
 * optional onStateChanged callback. Tapping the name row opens a second dialog that edits
 * "cast_device_name". If no name is stored, or the stored name is blank, the device model is shown
 * in its place.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.draradex.kotlin.core.server.cast.CastBridge
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.BaseDialog
import unnamed.PreferenceStore

class CastDialog(
    context: Context,
    private val onStateChanged: (() -> Unit)? = null
) : BaseDialog(context, R.style.CustomDialogStyle) {

    /**
     * A SupervisorJob means one failed launch does not cancel the others. The Main dispatcher lets
     * code after each suspend call update views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val appPreferences = PreferenceStore.getInstance(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cast)
        setCanceledOnTouchOutside(true)

        val tvCastEnable = findViewById<TextView>(R.id.tvCastEnable)
        val tvCastName = findViewById<TextView>(R.id.tvCastName)
        val llCastEnable = findViewById<View>(R.id.llCastEnable)
        val llCastName = findViewById<View>(R.id.llCastName)

        refresh(tvCastEnable, tvCastName)

        llCastEnable.setOnClickListener {
            scope.launch {
                // The default is true, so the first tap with nothing stored saves false and stops
                // the server.
                val newEnable = !appPreferences.getBoolean("cast_enable", true)
                appPreferences.saveValueSuspend("cast_enable", newEnable)
                // Any error from starting or stopping the server is swallowed. The new flag is
                // already saved by this point, so the label still shows the new state.
                try {
                    CastBridge.getInstance(context).apply {
                        if (newEnable) startCastServer() else stopCastServer()
                    }
                } catch (_: Throwable) {
                }

                // The labels are re-read from the store after the save, so they show the persisted
                // values.
                refresh(tvCastEnable, tvCastName)
                onStateChanged?.invoke()
            }
        }

        llCastName.setOnClickListener {
            showNameInputDialog()
        }
    }

    private fun refresh(tvCastEnable: TextView, tvCastName: TextView) {
        val enabled = appPreferences.getBoolean("cast_enable", true)
        val stateText = context.getString(if (enabled) R.string.state_on else R.string.state_off)
        tvCastEnable.text = stateText

        // Blank values fall back too: a stored "  " displays Build.MODEL.
        val name = appPreferences.getString("cast_device_name", Build.MODEL)
            ?.takeIf { it.isNotBlank() } ?: Build.MODEL
        tvCastName.text = name
    }

    @SuppressLint("SetTextI18n")
    private fun showNameInputDialog() {
        val dialog = BaseDialog(context, R.style.CustomDialogStyle).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_cast_name)
            setCanceledOnTouchOutside(true)
        }

        val etCastName = dialog.findViewById<EditText>(R.id.input_cast_name)
        // The stored value is put in the box without the blank check that refresh applies.
        val currentName = appPreferences.getString("cast_device_name", Build.MODEL)
        etCastName.setText(currentName)
        etCastName.setSelection(etCastName.text.length)

        dialog.findViewById<View>(R.id.btn_cast_name_ok).setOnClickListener {
            val newName = etCastName.text.toString().trim()

            // The input is trimmed, so whitespace-only input counts as empty and is rejected with
            // a toast.
            if (newName.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.cast_device_name), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The save is not awaited. The toast and the label update below run before the write
            // finishes.
            scope.launch {
                appPreferences.saveValueSuspend("cast_device_name", newName)
            }

            Toast.makeText(context, context.getString(R.string.toast_cast_name_saved), Toast.LENGTH_SHORT).show()

            // 直接更新TextView
            findViewById<TextView>(R.id.tvCastName).text = newName

            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_cast_name_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
