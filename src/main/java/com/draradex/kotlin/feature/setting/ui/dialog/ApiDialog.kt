/*
 * Shows a settings dialog with four editable addresses (API, live, EPG, proxy) and a QR code of
 * the control server address. onCreate fills the fields from the view model, then starts a
 * collector on the app-wide event flow that rewrites a field whenever a matching change event
 * arrives. Submit and the history pickers save values back through the view model's suspend
 * savers, launched in the dialog's own main-thread scope. The collector job started in onCreate is
 * cancelled in onStop.
 */
package com.draradex.kotlin.feature.setting.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.setting.ui.SettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppEvents
import unnamed.BaseDialog
import unnamed.HistoryStore
import unnamed.QRCodeGen
import unnamed.ValueEvent

class ApiDialog(
    context: Context,
    private val viewModel: SettingViewModel,
    private val controlManager: ControlManager
) : BaseDialog(context, R.style.CustomDialogStyle) {

    /**
     * Main.immediate runs a launch started on the main thread straight away until its first
     * suspension, so the view updates and toasts here need no extra dispatch.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Holds only the event collector, so onStop can cancel it without touching the save coroutines
     * launched in the same scope.
     */
    private var eventJob: Job? = null

    init {
        // Window features must be requested before content is set, which is why this sits in init
        // ahead of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_api)
        setCanceledOnTouchOutside(true)
        val qrCode = findViewById<ImageView>(R.id.ivQRCode)
        val address = findViewById<TextView>(R.id.tvAddress)
        val apiInput = findViewById<EditText>(R.id.input)
        val liveInput = findViewById<EditText>(R.id.input_live)
        val epgInput = findViewById<EditText>(R.id.input_epg)
        val proxyInput = findViewById<EditText>(R.id.input_proxy)

        // Prefills from the view model's current values; later events can overwrite these,
        // including edits the user has not yet submitted.
        apiInput.setText(viewModel.apiUrl.value)
        liveInput.setText(viewModel.liveUrl.value)
        epgInput.setText(viewModel.epgUrl.value)
        proxyInput.setText(viewModel.proxy.value)

        eventJob = scope.launch {
            AppEvents.eventFlowHolder.sharedFlow.collect { event ->
                if (event is ValueEvent<*>) {
                    // Unknown keys and non-String values fall through silently because of the safe
                    // cast.
                    when (event.key) {
                        "live_url_change" -> (event.value as? String)?.let { liveInput.setText(it) }
                        "epg_url_change" -> (event.value as? String)?.let { epgInput.setText(it) }
                        "proxys_change" -> (event.value as? String)?.let { proxyInput.setText(it) }
                        "api_url_change" -> (event.value as? String)?.let { apiInput.setText(it) }
                    }
                }
            }
        }
        refreshQRCode(qrCode, address)
        findViewById<View>(R.id.inputSubmit).setOnClickListener {
            val api = apiInput.text.toString().trim()
            val live = liveInput.text.toString().trim()
            val epg = epgInput.text.toString().trim()
            val proxy = proxyInput.text.toString().trim()
            // Local paths are mapped onto the clan:// scheme
            val finalApi = if (api.startsWith("file://")) {
                api.replace("file://", "clan://localhost/")
            } else if (api.startsWith("./")) {
                api.replace("./", "clan://localhost/")
            } else {
                api
            }
            // An empty API field is neither saved nor recorded in history, so clearing the field
            // and submitting keeps the old API URL.
            if (finalApi.isNotEmpty()) {
                HistoryStore.save("api_history", finalApi)
                scope.launch {
                    // The save and the toast happen only when the URL actually differs from the
                    // stored one.
                    if (finalApi != viewModel.apiUrl.value) {
                        viewModel.saveApiUrl(finalApi)
                        Toast.makeText(context, context.getString(R.string.toast_cache_cleared), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            if (live.isNotEmpty()) HistoryStore.save("live_history", live)
            if (epg.isNotEmpty()) HistoryStore.save("epg_history", epg)
            // Unlike the history writes, these three are saved even when empty, so submitting a
            // blank field clears that setting.
            scope.launch {
                viewModel.saveLiveUrl(live)
                viewModel.saveEpgUrl(epg)
                viewModel.saveProxy(proxy)
            }
            // Dismissing right after launching is fine because onStop cancels only eventJob, so
            // the launched saves in scope are not cut short by it.
            dismiss()
        }
        findViewById<View>(R.id.apiHistory).setOnClickListener {
            val json = HistoryStore.load("api_history")
            // Only an empty stored string counts as no history; the contents are not parsed here.
            if (json.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.toast_no_api_history), Toast.LENGTH_SHORT).show()
            } else {
                ApiHistoryDialog(context, "api_history", context.getString(R.string.dia_history_list)) { text ->
                    apiInput.setText(text)
                    // As with submit, the API URL is saved only on change, while the live and EPG
                    // pickers below save whatever entry is chosen.
                    if (text != viewModel.apiUrl.value) {
                        scope.launch {
                            viewModel.saveApiUrl(text)
                            Toast.makeText(context, context.getString(R.string.toast_cache_cleared), Toast.LENGTH_SHORT).show()
                        }
                    }
                }.show()
            }
        }
        findViewById<View>(R.id.apiClear).setOnClickListener {
            apiInput.setText("")
        }
        findViewById<View>(R.id.liveHistory).setOnClickListener {
            val json = HistoryStore.load("live_history")
            if (json.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.toast_no_live_history), Toast.LENGTH_SHORT).show()
            } else {
                ApiHistoryDialog(context, "live_history", context.getString(R.string.dia_history_live)) { text ->
                    liveInput.setText(text)
                    scope.launch {
                        viewModel.saveLiveUrl(text)
                    }
                }.show()
            }
        }
        findViewById<View>(R.id.liveClear).setOnClickListener {
            liveInput.setText("")
        }
        findViewById<View>(R.id.EPGHistory).setOnClickListener {
            val json = HistoryStore.load("epg_history")
            if (json.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.toast_no_epg_history), Toast.LENGTH_SHORT).show()
            } else {
                ApiHistoryDialog(context, "epg_history", context.getString(R.string.dia_history_epg)) { text ->
                    epgInput.setText(text)
                    scope.launch {
                        viewModel.saveEpgUrl(text)
                    }
                }.show()
            }
        }
        findViewById<View>(R.id.epgClear).setOnClickListener {
            epgInput.setText("")
        }
        findViewById<View>(R.id.proxyClear).setOnClickListener {
            proxyInput.setText("")
        }
    }

    private fun refreshQRCode(qrCode: ImageView, address: TextView) {
        try {
            // Any failure to start the server is swallowed so the address and QR code are still
            // shown.
            controlManager.startServer()
        } catch (_: Throwable) {
        }
        val addr = controlManager.getAddress(false)
        address.text = context.getString(R.string.api_scan_hint, addr)
        // The QR bitmap is a fixed 300 by 300 pixels and encodes the same address text shown above
        // it.
        qrCode.setImageBitmap(QRCodeGen.generateBitmap(300, 300, addr))
    }

    override fun onStop() {
        // Stops field updates once the dialog is no longer visible; nulling it makes a later
        // onStop skip the cancel.
        eventJob?.cancel()
        eventJob = null
        super.onStop()
    }
}
